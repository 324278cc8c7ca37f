package directions

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ir.mimelin.android.R

/**
 * Actions from the car body previous insurance step of the car insurance flow.
 */
class HadInsuranceFragmentDirections private constructor() {
    companion object {
        fun actionToNoDamageYearsDamaged(): NavDirections = ActionOnlyNavDirections(R.id.action_to_no_damage_years_damaged)

        fun actionToNoDamageYears(): NavDirections = ActionOnlyNavDirections(R.id.action_to_no_damage_years)
    }
}
