/*
 * Chip step of the third-party flow. It offers the configured car usages and saves the tapped one
 * to thirdPartyRequest.carUsage, then opens the car brand screen through this fragment's own
 * NavController.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty

import androidx.navigation.fragment.findNavController
import nornelia.CarUsageFragmentDirections
import app.nornelia.ChipSelectionFragment
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName
import ir.mimelin.android.utils.toMutableArrayList

class CarUsageFragment : ChipSelectionFragment() {

    override fun getTitleResId(): Int = R.string.bime_bazaar_car_usage

    override fun getColumnCount(): Int = 2

    /**
     * Keeps only the usages whose value appears in activeCarUsage, in carUsages order.
     */
    override fun getValueNames(): ArrayList<ValueName>
        = bimeActivity.thirdPartyConfig.carUsages.filter {
            bimeActivity.thirdPartyConfig.activeCarUsage.contains(it.value)
        }.toMutableArrayList()

    /**
     * The button moves on without touching carUsage.
     */
    override fun getButtonCallback(): () -> Unit = {
        navigate()
    }

    override fun getValueCallback(): (value: ValueName) -> Unit = {
        bimeActivity.thirdPartyRequest.carUsage = it
        navigate()
    }

    fun navigate() {
        val directions =
            CarUsageFragmentDirections.actionCarUsageFragmentToCarBrandFragment()
        findNavController().navigate(directions)
    }
}
