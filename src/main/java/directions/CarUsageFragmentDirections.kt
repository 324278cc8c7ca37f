package directions

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ir.mimelin.android.R

/**
 * Actions from the car body usage step of the car insurance flow.
 */
class CarUsageFragmentDirections private constructor() {
    companion object {
        fun actionCarBodyCarUsageFragmentToDomesticOrForeignFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_carBodyCarUsageFragment_to_domesticOrForeignFragment)
    }
}
