/*
 * Builds the insurance showcase's actions. One goes to the start of the norneLia graph with no
 * arguments. The other goes to the user's insurance list with an identifier.
 */
package showcase

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ir.mimelin.android.R

/**
 * Actions from the insurance showcase.
 */
class InsuranceShowcaseFragmentDirections private constructor() {
    private data class ActionInsuranceShowcaseFragmentToMyInsuranceFragment(val identifier: String) : NavDirections {
        override fun getActionId(): Int = R.id.action_insuranceShowcaseFragment_to_myInsuranceFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("identifier", this.identifier)
            return result
        }
    }

    companion object {
        fun actionInsuranceShowcaseFragmentToNorneLiaStart(): NavDirections = ActionOnlyNavDirections(R.id.action_insuranceShowcaseFragment_to_norneLiaStart)

        /**
         * identifier defaults to an empty string, so the key is present in the Bundle even when
         * the caller passes nothing.
         */
        fun actionInsuranceShowcaseFragmentToMyInsuranceFragment(identifier: String = ""): NavDirections = ActionInsuranceShowcaseFragmentToMyInsuranceFragment(identifier)
    }
}
