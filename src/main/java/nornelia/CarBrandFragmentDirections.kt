package nornelia

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ir.mimelin.android.R

/**
 * Actions from the third-party brand step of the car insurance flow.
 */
class CarBrandFragmentDirections private constructor() {
    companion object {
        fun toCarModel(): NavDirections = ActionOnlyNavDirections(R.id.to_car_model)
    }
}
