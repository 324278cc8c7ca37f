/*
 * Builds the three navigation actions from the phone number screen. The actions to password entry
 * and to verification each carry the number under phoneNumber. The action to the refer id screen
 * carries the number under phone, plus the pre-register response. Each action is a private data
 * class that can only be created through its companion factory, and actions with equal arguments
 * compare equal.
 */
package registerview

import android.os.Bundle
import androidx.navigation.NavDirections
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.auth.PreRegisterResponse

/**
 * Actions from the phone number screen of the sign-in graph.
 */
class PreRegisterFragmentDirections private constructor() {
    private data class ActionPreRegisterFragmentToEnterPassword(val phoneNumber: String) : NavDirections {
        override fun getActionId(): Int = R.id.action_preRegisterFragment_to_enterPassword

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("phoneNumber", this.phoneNumber)
            return result
        }
    }

    /**
     * Unlike the other two actions, this one stores the number under the key phone, not
     * phoneNumber.
     */
    private data class ActionPreRegisterFragmentToReferIdFragment(val phone: String, val preRegisterResponse: PreRegisterResponse?) : NavDirections {
        override fun getActionId(): Int = R.id.action_preRegisterFragment_to_referIdFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("phone", this.phone)
            // The response may be null. putSerializable stores it as given, and the receiving
            // screen must read it with the same key and cast it back.
            result.putSerializable("preRegisterResponse", this.preRegisterResponse)
            return result
        }
    }

    private data class ActionPreRegisterFragmentToVerifyFragment(val phoneNumber: String) : NavDirections {
        override fun getActionId(): Int = R.id.action_preRegisterFragment_to_verifyFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("phoneNumber", this.phoneNumber)
            return result
        }
    }

    companion object {
        fun actionPreRegisterFragmentToEnterPassword(phoneNumber: String): NavDirections = ActionPreRegisterFragmentToEnterPassword(phoneNumber)

        fun actionPreRegisterFragmentToReferIdFragment(phone: String, preRegisterResponse: PreRegisterResponse?): NavDirections = ActionPreRegisterFragmentToReferIdFragment(phone, preRegisterResponse)

        fun actionPreRegisterFragmentToVerifyFragment(phoneNumber: String): NavDirections = ActionPreRegisterFragmentToVerifyFragment(phoneNumber)
    }
}
