/*
 * Shows the insurance quick-access list and sends each tap to the matching screen. onCreateView
 * builds a right-to-left FrameLayout that holds a vertical RecyclerView and stores that list in
 * recyclerView. initViews then creates the ShowcaseAdapter, fills it and attaches it, so it relies
 * on onCreateView having run first. A tap is matched by the title resource of the first model in
 * the tapped item's list. The matching branch logs the choice through trackSelection, sets the
 * insurance type on the hosting NorneLiaActivity for the two purchase entries, and then navigates.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments

import app.showcase.adapter.ListItem
import app.showcase.adapter.ShowcaseAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ir.mimelin.android.R
import ir.mimelin.android.ui.main.sections.showcase.main.ShowCaseItemModel
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.NorneLiaActivity
import ir.dorravo.EventTracking
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import showcase.InsuranceShowcaseFragmentDirections
import app.fragment.BaseFragment
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.recyclerview.recyclerView
import app.util.putValue

class InsuranceShowcaseFragment : BaseFragment() {

    /**
     * Assigned only inside onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var recyclerView: RecyclerView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): FrameLayout =
        requireContext().frameLayout {
            // Forces right-to-left order for the list whatever the device locale is.
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            recyclerView = recyclerView {
                layoutManager = LinearLayoutManager(null, LinearLayoutManager.VERTICAL, false)
            }
            addView(recyclerView, lParams(matchParent, matchParent))
        }.apply {
            // Gives the returned root match-parent size on both axes inside its container.
            layoutParams = lParams(matchParent, matchParent)
        }

    private lateinit var mAdapter: ShowcaseAdapter

    override fun initViews(view: View) {
        // The first callback is a no-op; the second receives taps and drives navigation.
        mAdapter = ShowcaseAdapter(
            {}, { item ->
                if (item is ListItem.ShowcaseListItem && item.mList.isNotEmpty()) {
                    // Resource ids that match none of the three branches do nothing.
                    when (item.mList.first().titleRes) {

                        // The host is cast to NorneLiaActivity, which throws ClassCastException
                        // under any other activity; the type is set before navigating so that
                        // NorneLiaStart can read it.
                        R.string.car_body_insurance -> {
                            trackSelection(getString(R.string.car_body_insurance))
                            (requireActivity() as NorneLiaActivity).setInsuranceType(NorneLiaActivity.InsuranceType.CarBody)
                            findNavController().navigate(InsuranceShowcaseFragmentDirections.actionInsuranceShowcaseFragmentToNorneLiaStart())
                        }

                        // This branch leaves the activity's insurance type unchanged and opens the
                        // insurance list directly.
                        R.string.my_insurances -> {
                            trackSelection(getString(R.string.my_insurances))
                            findNavController().navigate(InsuranceShowcaseFragmentDirections.actionInsuranceShowcaseFragmentToMyInsuranceFragment(""))
                        }

                        R.string.third_party -> {
                            trackSelection(getString(R.string.third_party))
                            (requireActivity() as NorneLiaActivity).setInsuranceType(NorneLiaActivity.InsuranceType.ThirdParty)
                            findNavController().navigate(InsuranceShowcaseFragmentDirections.actionInsuranceShowcaseFragmentToNorneLiaStart())
                        }
                    }
                }
            }
        )
        mAdapter.apply {
            // Entries get increasing float keys from 0 to 3; the 16 dp spacers are converted to
            // pixels for the current display.
            addItem(ListItem.SpacerItem(0.0F, requireActivity().dip(16)))
            addItem(ListItem.TitleItem(1.0F, R.string.quick_access))
            addItem(ListItem.SpacerItem(2.0F, requireActivity().dip(16)))
            addItem(
                ListItem.ShowcaseListItem(
                    3.0F, listOf(
                        ShowCaseItemModel(R.drawable.ic_launcher_3rd_part, R.string.third_party),
                        ShowCaseItemModel(R.drawable.ic_launcher_body, R.string.car_body_insurance),
                        ShowCaseItemModel(R.drawable.ic_shield, R.string.my_insurances),
                    )
                )
            )
        }
        recyclerView.adapter = mAdapter
    }

    /**
     * Logs one selection to both Firebase Analytics and EventTracking with the same three keys:
     * item_name, item_type and place.
     */
    private fun trackSelection(itemName: String) {
        // bundle and params are shared fields, so they are cleared first to keep keys from an
        // earlier event out of this one.
        bundle.clear()
        params.clear()
        bundle.putValue("item_name", itemName)
        bundle.putValue("item_type", "insurance")
        bundle.putValue("place", getString(R.string.bime_bazaar_place))
        params.put("item_name", itemName)
        params.put("item_type", "insurance")
        params.put("place", getString(R.string.bime_bazaar_place))

        mFirebaseAnalytics.logEvent("select_item", bundle)
        EventTracking.trackEvent("", params)
    }

    companion object
}
