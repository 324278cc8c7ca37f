/*
 * Landing screen for the insurance type that InsuranceShowcaseFragment stored on the activity. It
 * inflates ActionButtonBinding, labels it from bimeActivity.getInsuranceType(), and hands control
 * to startInsuranceFlow when the button is tapped.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.nornelia.NorneLiaFragment
import app.binding.ActionButtonBinding
import ir.mimelin.android.R
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.NorneLiaActivity

class NorneLiaStart : NorneLiaFragment() {

    private lateinit var binding: ActionButtonBinding

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, savedState: Bundle?): View {
        binding = ActionButtonBinding.inflate(inflater, group, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedState: Bundle?) {
        super.onViewCreated(view, savedState)
        bindData()
    }

    private fun bindData() {
        // CarBody sets both an icon and a title. ThirdParty sets only the title and keeps the icon
        // from the layout. Any other type leaves the inflated text as it is.
        val title = when (bimeActivity.getInsuranceType()) {
            NorneLiaActivity.InsuranceType.CarBody -> {
                binding.iconView.setImageResource(R.drawable.ic_insurance_comprehensive)
                getString(R.string.car_body)
            }

            NorneLiaActivity.InsuranceType.ThirdParty -> getString(R.string.third_party_insurance)
            else -> null
        }
        if (title != null) {
            binding.titleText.text = title
        }
        binding.actionButton.setOnClickListener { navigate() }
    }

    /**
     * The next step is decided by the activity rather than by this fragment's navigation graph.
     */
    fun navigate() {
        bimeActivity.startInsuranceFlow()
    }
}
