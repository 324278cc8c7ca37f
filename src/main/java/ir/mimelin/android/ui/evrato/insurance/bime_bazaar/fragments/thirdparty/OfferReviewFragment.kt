/*
 * Shows a review of the third-party request and the offer held by bimeActivity, then moves on to
 * the user-info step. onCreateView inflates the binding, onViewCreated fills it from bimeActivity,
 * and the navigate button calls navigate(), which only proceeds when offerData is present.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavDirections
import app.nornelia.NorneLiaFragment
import nornelia.OfferReviewFragmentDirections
import databinding.OfferReviewBinding

class OfferReviewFragment : NorneLiaFragment() {

    lateinit var binding: OfferReviewBinding

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = OfferReviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.insuranceForm = bimeActivity.thirdPartyRequest
        binding.offerData = bimeActivity.offerData
        // Applies both bound values at once rather than waiting for the next frame, so the review
        // shows filled in from the start.
        binding.executePendingBindings()
        setupClickListeners()
    }

    fun setupClickListeners() {
        binding.navigateButton.setOnClickListener { navigate() }
    }

    fun navigate() {
        // With no offerData, a tap on the button does nothing.
        val offerData = bimeActivity.offerData ?: return
        val directions: NavDirections = OfferReviewFragmentDirections.actionFragmentOfferReviewToInsuranceUserInfo()
        bimeActivity.navigateToDirections(directions, offerData)
    }
}
