package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.carbody

import app.nornelia.ChipSelectionFragment
import directions.BimeBazaarNextStepDirections
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName
import ir.mimelin.android.utils.toMutableArrayList

class ThirdPartyNoDamageYearsFragment : ChipSelectionFragment() {

    override val layoutRes: Int = R.string.previous_years_of_no_damage
    override val columnCount: Int = 3

    override val buttonCallback: () -> Unit = {
        navigate()
    }

    /**
     * Stores the picked chip, then moves to the next step right away.
     */
    override val valueCallback: (item: ValueName) -> Unit = { item ->
        bimeActivity.carBodyState().setNoDamageYears(item)
        navigate()
    }

    /**
     * Builds one chip per year count, with the value as the number's text, e.g. 3 gives value "3"
     * and name "3" plus the year string. Zero gets the none_no_damage label instead.
     */
    override fun getValueNames(): ArrayList<ValueName> {
        return bimeActivity.yearRange()
            .yearItems()
            .map {
                ValueName(
                    value = it.toString(),
                    name = if (it == 0) getString(R.string.none_no_damage) else "$it ${getString(com.pelvolor.mpg.core.R.string.year)}"
                )
            }.toMutableArrayList()
    }

    override fun navigate() {
        bimeActivity.openNextStep(BimeBazaarNextStepDirections.next())
    }
}
