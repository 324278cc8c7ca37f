/*
 * Builds the one action out of the identity info confirmation screen. It carries the verification
 * response under the same key that VerifyIdentityInfoFragmentArgs reads.
 */
package settings

import android.os.Bundle
import androidx.navigation.NavDirections
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.user.IdentityVerificationResponse

/**
 * Actions from the identity info confirmation screen.
 */
class VerifyIdentityInfoFragmentDirections private constructor() {
    private data class ActionVerifyIdentityInfo(val identityVerificationResponse: IdentityVerificationResponse) : NavDirections {
        override fun getActionId(): Int = R.id.action_verifyIdentityInfo

        override fun getArguments(): Bundle {
            val result = Bundle()
            // The receiving side reads this entry with getSerializable and casts it back to
            // IdentityVerificationResponse.
            result.putSerializable("identityVerificationResponse", this.identityVerificationResponse)
            return result
        }
    }

    companion object {
        fun actionVerifyIdentityInfo(identityVerificationResponse: IdentityVerificationResponse): NavDirections = ActionVerifyIdentityInfo(identityVerificationResponse)
    }
}
