/*
 * Builds the navigation action from identity verification to the identity info screen. The action
 * puts the response into its arguments as a Serializable under "identityVerificationResponse". The
 * outer constructor is private and the action class is private, so the companion's factory is the
 * only way to get this action.
 */
package app.callback

import android.os.Bundle
import androidx.navigation.NavDirections
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.user.IdentityVerificationResponse

/**
 * Actions from the identity verification screen.
 */
class IdentityVerificationDirections private constructor() {
    private data class ActionIdentityVerificationFragmentToIdentityInfoFragment(val identityVerificationResponse: IdentityVerificationResponse) : NavDirections {
        override fun getActionId(): Int = R.id.action_identityVerificationFragment_to_identityInfoFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putSerializable("identityVerificationResponse", this.identityVerificationResponse)
            return result
        }
    }

    companion object {
        fun actionIdentityVerificationFragmentToIdentityInfoFragment(identityVerificationResponse: IdentityVerificationResponse): NavDirections = ActionIdentityVerificationFragmentToIdentityInfoFragment(identityVerificationResponse)
    }
}
