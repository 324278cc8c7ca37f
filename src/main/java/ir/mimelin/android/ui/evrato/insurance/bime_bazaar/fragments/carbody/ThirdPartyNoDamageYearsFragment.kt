/*
 * Offers the third-party no-damage year counts from the activity's car-body options as choices.
 * Picking one stores it as discountThirdParty, while the button continues without storing, and
 * both paths fetch car-body offers.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.carbody

import app.nornelia.ChipSelectionFragment
import directions.BimeBazaarNextStepDirections
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName
import ir.mimelin.android.utils.toMutableArrayList

class ThirdPartyNoDamageYearsFragment : ChipSelectionFragment() {

    override fun getTitleResId(): Int = R.string.previous_years_of_no_damage
    override fun getColumnCount(): Int = 3

    override fun getButtonCallback(): () -> Unit = {
        navigate()
    }

    override fun getValueCallback(): (item: ValueName) -> Unit = { item ->
        bimeActivity.carBodyRequest.discountThirdParty = item
        navigate()
    }

    override fun getValueNames(): ArrayList<ValueName> {
        return bimeActivity.getCarBodyOptions()
            .thirdpartyYearsWithoutIncident
            .map {
                ValueName(
                    value = it.toString(),
                    name = if (it == 0) getString(R.string.none_no_damage) else "$it ${getString(com.pelvolor.mpg.core.R.string.year)}"
                )
            }.toMutableArrayList()
    }

    fun navigate() {
        bimeActivity.fetchCarBodyOffers(BimeBazaarNextStepDirections.next(), null)
    }
}
