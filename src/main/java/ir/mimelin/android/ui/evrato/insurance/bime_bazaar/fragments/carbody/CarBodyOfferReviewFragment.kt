/*
 * Review screen for the car body request and the offer the user picked. It hands both objects to
 * the DetailBinding layout. Its button moves on to the user-info step through
 * bimeActivity.navigateTo rather than through this fragment's NavController.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.carbody

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.nornelia.NorneLiaFragment
import app.binding.DetailBinding
import directions.CarBodyOfferReviewFragmentDirections

class CarBodyOfferReviewFragment : NorneLiaFragment() {

    private lateinit var binding: DetailBinding

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, savedState: Bundle?): View {
        binding = DetailBinding.inflate(inflater, group, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedState: Bundle?) {
        super.onViewCreated(view, savedState)
        bindData()
    }

    private fun bindData() {
        // Both objects are read from the activity only when the view is created, and the layout's
        // data binding renders them.
        binding.detail = bimeActivity.carBodyRequest
        binding.profile = bimeActivity.getSelectedOffer()
        binding.actionButton.setOnClickListener { navigate() }
    }

    fun navigate() {
        bimeActivity.navigateTo(CarBodyOfferReviewFragmentDirections.actionCarBodyOfferReviewFragmentToInsuranceUserInfo())
    }
}
