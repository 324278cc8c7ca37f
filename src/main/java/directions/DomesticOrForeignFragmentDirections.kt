package directions

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ir.mimelin.android.R

/**
 * Actions from the domestic or foreign car step of the car insurance flow.
 */
class DomesticOrForeignFragmentDirections private constructor() {
    companion object {
        fun actionToProductionYear(): NavDirections = ActionOnlyNavDirections(R.id.action_to_production_year)
    }
}
