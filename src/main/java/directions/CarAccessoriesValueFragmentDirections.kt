package directions

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ir.mimelin.android.R

/**
 * Actions from the accessories value step of the car insurance flow.
 */
class CarAccessoriesValueFragmentDirections private constructor() {
    companion object {
        fun actionCarAccessoriesValueFragmentToCarBodyHadInsuranceFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_carAccessoriesValueFragment_to_carBodyHadInsuranceFragment)
    }
}
