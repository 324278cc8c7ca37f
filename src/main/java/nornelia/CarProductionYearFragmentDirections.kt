package nornelia

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ir.mimelin.android.R

/**
 * Actions from the third-party production year step of the car insurance flow.
 */
class CarProductionYearFragmentDirections private constructor() {
    companion object {
        fun toHadInsurance(): NavDirections = ActionOnlyNavDirections(R.id.to_had_insurance)
    }
}
