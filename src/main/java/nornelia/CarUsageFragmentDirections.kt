package nornelia

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ir.mimelin.android.R

/**
 * Actions from the third-party usage step of the car insurance flow.
 */
class CarUsageFragmentDirections private constructor() {
    companion object {
        fun actionCarUsageFragmentToCarBrandFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_carUsageFragment_to_carBrandFragment)
    }
}
