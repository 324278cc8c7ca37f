package navigation

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ir.mimelin.android.R

/**
 * Actions from the car body brand step of the car insurance flow.
 */
class CarBodyCarBrandFragmentDirections private constructor() {
    companion object {
        fun actionCarBodyCarBrandFragmentToCarBodyCarModelFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_carBodyCarBrandFragment_to_carBodyCarModelFragment)
    }
}
