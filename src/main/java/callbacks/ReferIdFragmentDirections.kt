/*
 * Builds the navigation action from the referral screen to verification, with the number stored
 * under "phoneNumber". The private constructor means actions can only come from the companion
 * factory.
 */
package callbacks

import android.os.Bundle
import androidx.navigation.NavDirections
import ir.mimelin.android.R

/**
 * Actions from the referral code screen of the sign-in graph.
 */
class ReferIdFragmentDirections private constructor() {
    /**
     * As a data class it compares by value, so two actions that carry the same number are equal.
     */
    private data class ActionToVerify(val phoneNumber: String) : NavDirections {
        override fun getActionId(): Int = R.id.action_to_verify

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("phoneNumber", this.phoneNumber)
            return result
        }
    }

    companion object {
        fun actionToVerify(phoneNumber: String): NavDirections = ActionToVerify(phoneNumber)
    }
}
