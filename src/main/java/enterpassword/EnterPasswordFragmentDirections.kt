/*
 * Builds the action that leaves the password screen carrying the phone number, which the receiving
 * screen reads under the "phoneNumber" key.
 */
package enterpassword

import android.os.Bundle
import androidx.navigation.NavDirections
import ir.mimelin.android.R

/**
 * Actions from the password screen of the sign-in graph.
 */
class EnterPasswordFragmentDirections private constructor() {
    private data class ActionEnterPasswordFragment(val phoneNumber: String) : NavDirections {
        override fun getActionId(): Int = R.id.action_enterPasswordFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("phoneNumber", this.phoneNumber)
            return result
        }
    }

    /**
     * The companion factory is the only way to create the private action class.
     */
    companion object {
        fun actionEnterPasswordFragment(phoneNumber: String): NavDirections = ActionEnterPasswordFragment(phoneNumber)
    }
}
