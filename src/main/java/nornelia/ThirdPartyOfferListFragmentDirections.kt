/*
 * Gives the third-party offer list two argument-free actions: one opens the filter bottom sheet
 * and one moves on to offer review.
 */
package nornelia

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ir.mimelin.android.R

/**
 * Actions from the third-party offer list step of the car insurance flow.
 */
class ThirdPartyOfferListFragmentDirections private constructor() {
    companion object {
        /**
         * No argument is passed, so the sheet gets no filter state through this action.
         */
        fun actionInsuranceOfferListFragmentToThirdPartyOfferFilterBottomSheet(): NavDirections = ActionOnlyNavDirections(R.id.action_insuranceOfferListFragment_to_thirdPartyOfferFilterBottomSheet)

        fun actionInsuranceOfferListFragmentToFragmentOfferReview(): NavDirections = ActionOnlyNavDirections(R.id.action_insuranceOfferListFragment_to_fragmentOfferReview)
    }
}
