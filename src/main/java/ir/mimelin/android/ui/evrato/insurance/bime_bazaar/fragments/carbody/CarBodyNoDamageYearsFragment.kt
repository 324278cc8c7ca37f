/*
 * Chip-selection step for the number of years without car body damage. Its options come from
 * bimeActivity.getCarBodyOptions().carbodyYearsWithoutIncident and are shown in three columns.
 * Picking a chip stores that ValueName on carBodyRequest and moves on to the third-party step. The
 * button moves on without storing anything.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.carbody

import androidx.navigation.fragment.findNavController
import app.nornelia.ChipSelectionFragment
import directions.CarBodyNoDamageYearsFragmentDirections
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName
import ir.mimelin.android.utils.toMutableArrayList

class CarBodyNoDamageYearsFragment : ChipSelectionFragment() {
    override fun getTitleResId() = R.string.years_without_insurance_damage

    /**
     * The choice is stored before navigating, so the next screens see the updated request.
     */
    private val valueCallback: (ValueName) -> Unit =
        {
            bimeActivity.carBodyRequest.carBodyNoDamageYears = it
            navigate()
        }

    private val navigateAction: () -> Unit = {
        navigate()
    }

    /**
     * Each year count becomes a ValueName whose value is the number as a string; for example, 0
     * becomes ValueName("0", still_not_damaged_insurance).
     */
    override fun getValueNames(): ArrayList<ValueName>
        = bimeActivity.getCarBodyOptions().carbodyYearsWithoutIncident.map {
            ValueName(
                it.toString(),
                if (it == 0) {
                    getString(R.string.still_not_damaged_insurance)
                } else String.format("", it, getString(com.pelvolor.mpg.core.R.string.year))
            )
        }.toMutableArrayList()

    override fun getColumnCount() = 3

    override fun getValueCallback() = valueCallback

    /**
     * Unlike valueCallback, this action leaves carBodyNoDamageYears as it was.
     */
    override fun getButtonCallback(): () -> Unit = navigateAction

    fun navigate() {
        findNavController().navigate(CarBodyNoDamageYearsFragmentDirections.actionCarBodyNoDamageYearsFragmentToThirdPartyNoDamageYearsFragment())
    }
}
