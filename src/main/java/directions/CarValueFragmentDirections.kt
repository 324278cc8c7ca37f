package directions

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ir.mimelin.android.R

/**
 * Actions from the car value step of the car insurance flow.
 */
class CarValueFragmentDirections private constructor() {
    companion object {
        fun actionCarValueFragmentToAccessoriesValueFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_carValueFragment_to_accessoriesValueFragment)
    }
}
