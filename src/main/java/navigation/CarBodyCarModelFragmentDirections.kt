package navigation

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ir.mimelin.android.R

/**
 * Actions from the car body model step of the car insurance flow.
 */
class CarBodyCarModelFragmentDirections private constructor() {
    companion object {
        fun actionCarBodyCarModelFragmentToCarBodyCarUsageFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_carBodyCarModelFragment_to_carBodyCarUsageFragment)
    }
}
