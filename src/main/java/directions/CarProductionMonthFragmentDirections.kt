package directions

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ir.mimelin.android.R

/**
 * Actions from the production month step of the car insurance flow.
 */
class CarProductionMonthFragmentDirections private constructor() {
    companion object {
        fun actionCarProductionMonthFragmentToCarValueFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_carProductionMonthFragment_to_carValueFragment)
    }
}
