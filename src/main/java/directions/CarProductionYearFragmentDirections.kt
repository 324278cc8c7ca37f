package directions

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ir.mimelin.android.R

/**
 * Actions from the car body production year step of the car insurance flow.
 */
class CarProductionYearFragmentDirections private constructor() {
    companion object {
        fun actionCarBodyCarProductionYearFragmentToCarProductionMonthFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_carBodyCarProductionYearFragment_to_carProductionMonthFragment)

        fun actionCarBodyCarProductionYearFragmentToCarValueFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_carBodyCarProductionYearFragment_to_carValueFragment)
    }
}
