package navigation

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ir.mimelin.android.R

/**
 * Actions from the car body offers step of the car insurance flow.
 */
class CarBodyOffersFragmentDirections private constructor() {
    companion object {
        fun actionCarBodyOffersFragmentToCarBodyOfferReviewFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_carBodyOffersFragment_to_carBodyOfferReviewFragment)
    }
}
