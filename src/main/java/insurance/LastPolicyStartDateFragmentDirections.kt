package insurance

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ir.mimelin.android.R

/**
 * Actions from the last policy start date step of the car insurance flow.
 */
class LastPolicyStartDateFragmentDirections private constructor() {
    companion object {
        fun actionLastPolicyStartDateToLastPolicyExpireDate(): NavDirections = ActionOnlyNavDirections(R.id.action_lastPolicyStartDate_to_lastPolicyExpireDate)
    }
}
