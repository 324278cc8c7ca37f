package insurance

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ir.mimelin.android.R

/**
 * Actions from the no-damage factor step of the car insurance flow.
 */
class NoDamageFactorFragmentDirections private constructor() {
    companion object {
        fun actionNoDamageFactorFragmentToDriverNoDamageFactorFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_noDamageFactorFragment_to_driverNoDamageFactorFragment)
    }
}
