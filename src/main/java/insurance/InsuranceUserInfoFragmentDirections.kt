package insurance

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ir.mimelin.android.R

/**
 * Actions from the insured person info step of the car insurance flow.
 */
class InsuranceUserInfoFragmentDirections private constructor() {
    companion object {
        fun actionInsuranceUserInfoToCarDocumentUploadFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_insuranceUserInfo_to_carDocumentUploadFragment)
    }
}
