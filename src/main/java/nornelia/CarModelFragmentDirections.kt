package nornelia

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ir.mimelin.android.R

/**
 * Actions from the third-party model step of the car insurance flow.
 */
class CarModelFragmentDirections private constructor() {
    companion object {
        fun toProductionYear(): NavDirections = ActionOnlyNavDirections(R.id.to_production_year)
    }
}
