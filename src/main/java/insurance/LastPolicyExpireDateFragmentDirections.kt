package insurance

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ir.mimelin.android.R

/**
 * Actions from the last policy expiry date step of the car insurance flow.
 */
class LastPolicyExpireDateFragmentDirections private constructor() {
    companion object {
        fun actionLastPolicyExpireDateToNoDamageFactorFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_lastPolicyExpireDate_to_noDamageFactorFragment)
    }
}
