package nornelia

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ir.mimelin.android.R

/**
 * Actions from the owner change step of the car insurance flow.
 */
class OwnerChangeFragmentDirections private constructor() {
    companion object {
        fun actionOwnerChangeFragmentToInsuranceCompanyFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_ownerChangeFragment_to_insuranceCompanyFragment)
    }
}
