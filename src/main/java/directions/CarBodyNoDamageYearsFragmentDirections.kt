package directions

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ir.mimelin.android.R

/**
 * Actions from the car body no-damage years step of the car insurance flow.
 */
class CarBodyNoDamageYearsFragmentDirections private constructor() {
    companion object {
        fun actionCarBodyNoDamageYearsFragmentToThirdPartyNoDamageYearsFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_carBodyNoDamageYearsFragment_to_thirdPartyNoDamageYearsFragment)
    }
}
