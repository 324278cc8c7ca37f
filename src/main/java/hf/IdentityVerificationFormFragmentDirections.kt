/*
 * Builds the action from the form to its result screen, passing the verification response as a
 * Serializable under the key "result".
 */
package hf

import android.os.Bundle
import androidx.navigation.NavDirections
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.user.IdentityVerificationResponse

/**
 * Actions from the identity verification form.
 */
class IdentityVerificationFormFragmentDirections private constructor() {
    private data class ActionToResult(val result: IdentityVerificationResponse) : NavDirections {
        override fun getActionId(): Int = R.id.action_to_result

        /**
         * The local Bundle has the same name as the property, so the property is read through
         * this.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putSerializable("result", this.result)
            return result
        }
    }

    companion object {
        fun actionToResult(result: IdentityVerificationResponse): NavDirections = ActionToResult(result)
    }
}
