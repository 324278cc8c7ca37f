package directions

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ir.mimelin.android.R

/**
 * Actions from the car body offer review step of the car insurance flow.
 */
class CarBodyOfferReviewFragmentDirections private constructor() {
    companion object {
        fun actionCarBodyOfferReviewFragmentToInsuranceUserInfo(): NavDirections = ActionOnlyNavDirections(R.id.action_carBodyOfferReviewFragment_to_insuranceUserInfo)
    }
}
