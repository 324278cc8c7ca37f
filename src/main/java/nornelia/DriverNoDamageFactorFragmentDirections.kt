package nornelia

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ir.mimelin.android.R

/**
 * Actions from the driver no-damage factor step of the car insurance flow.
 */
class DriverNoDamageFactorFragmentDirections private constructor() {
    companion object {
        fun actionDriverNoDamageFactorFragmentToDamageCountFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_driverNoDamageFactorFragment_to_damageCountFragment)
    }
}
