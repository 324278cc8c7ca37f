/*
 * Asks whether the car is domestic or imported and stores the answer as carIsImported on the
 * activity's shared car-body request. It then moves to the production-year step, while the button
 * moves on without storing anything.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.carbody

import androidx.navigation.fragment.findNavController
import app.nornelia.ChipSelectionFragment
import directions.DomesticOrForeignFragmentDirections
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName

class DomesticOrForeignFragment : ChipSelectionFragment() {
    override fun getTitleResId(): Int = R.string.domestic_or_foreign
    override fun getColumnCount(): Int = 2

    override fun getButtonCallback(): () -> Unit = {
        navigate()
    }

    override fun getValueCallback(): (item: ValueName) -> Unit = { item ->
        bimeActivity.carBodyRequest.carIsImported = item.value == getValueNames()[1].value
        navigate()
    }

    override fun getValueNames(): ArrayList<ValueName> = arrayListOf(
        ValueName(
            "domestic",
            "تولید داخل"
        ),
        ValueName(
            "foreign",
            "وارداتی"
        )
    )

    fun navigate() {
        findNavController().navigate(DomesticOrForeignFragmentDirections.actionToProductionYear())
    }
}
