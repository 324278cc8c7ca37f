package nornelia

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ir.mimelin.android.R

/**
 * Actions from the previous insurance company step of the car insurance flow.
 */
class PreviousInsuranceCompanyFragmentDirections private constructor() {
    companion object {
        fun actionPreviousInsuranceCompanyToLastPolicyStartDate(): NavDirections = ActionOnlyNavDirections(R.id.action_previousInsuranceCompany_to_lastPolicyStartDate)
    }
}
