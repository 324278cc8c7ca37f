package nornelia

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ir.mimelin.android.R

/**
 * Actions from the offer review step of the car insurance flow.
 */
class OfferReviewFragmentDirections private constructor() {
    companion object {
        fun actionFragmentOfferReviewToInsuranceUserInfo(): NavDirections = ActionOnlyNavDirections(R.id.action_fragmentOfferReview_to_insuranceUserInfo)
    }
}
