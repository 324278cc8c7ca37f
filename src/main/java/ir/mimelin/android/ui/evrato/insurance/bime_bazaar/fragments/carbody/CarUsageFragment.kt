/*
 * Shows the car usage choices allowed by the activity's car body options, two per row. Tapping one
 * stores it as carUsage and opens the domestic-or-foreign screen. The button opens the same screen
 * without storing a choice.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.carbody

import androidx.navigation.fragment.findNavController
import app.nornelia.ChipSelectionFragment
import directions.CarUsageFragmentDirections
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName
import ir.mimelin.android.utils.toMutableArrayList

class CarUsageFragment : ChipSelectionFragment() {
    override fun getValueCallback(): (model: ValueName) -> Unit {
        return { model ->
            bimeActivity.carBodyRequest.carUsage = model
            navigate()
        }
    }

    override fun getTitleResId(): Int {
        return R.string.title_select_usage_nature
    }

    override fun getValueNames(): ArrayList<ValueName> {
        // Keeps the options' original order and drops any usage whose value is missing from
        // activeCarUsage; if none match, the list is empty.
        return bimeActivity.getCarBodyOptions().carUsage.filter {
            bimeActivity.getCarBodyOptions().activeCarUsage.contains(it.value)
        }.toMutableArrayList()
    }

    override fun getColumnCount(): Int {
        return 2
    }

    override fun getButtonCallback(): () -> Unit {
        return { navigate() }
    }

    fun navigate() {
        findNavController().navigate(CarUsageFragmentDirections.actionCarBodyCarUsageFragmentToDomesticOrForeignFragment())
    }
}
