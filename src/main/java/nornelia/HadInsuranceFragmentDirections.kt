/*
 * Gives the previous-policy step three exits, each an argument-free action that wraps one
 * navigation graph id; the caller decides which exit to take.
 */
package nornelia

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ir.mimelin.android.R

/**
 * Actions from the third-party previous policy step of the car insurance flow.
 */
class HadInsuranceFragmentDirections private constructor() {
    companion object {
        fun actionHadInsuranceFragmentToCarReleaseDateFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_hadInsuranceFragment_to_carReleaseDateFragment)

        fun actionHadInsuranceFragmentToOwnerChangeFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_hadInsuranceFragment_to_ownerChangeFragment)

        /**
         * Its target is whatever the graph binds to the to_next_fragment id.
         */
        fun toNextFragment(): NavDirections = ActionOnlyNavDirections(R.id.to_next_fragment)
    }
}
