/*
 * Offers the 31 most recent production years as a plain list, built from the device clock. The
 * shared list fragment is used without its date picker, date info or date callback. Selecting an
 * item stores it as carProductionYear and then calls navigate. navigate finds the stored year's
 * position in a freshly built list and opens either the month screen or the car value screen.
 * Confirm calls navigate without storing anything, so it only moves on if a year was stored
 * earlier.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.carbody

import androidx.navigation.fragment.findNavController
import directions.CarProductionYearFragmentDirections
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty.SelectFromListFragment
import java.util.Calendar

class CarProductionYearFragment : SelectFromListFragment<ValueName>() {

    /**
     * This is a getter, so the list is rebuilt from the current clock on every read; item 0 is
     * always the current year.
     */
    override val items: ArrayList<ValueName> get() {
        return ArrayList<ValueName>().apply {
            val year = Calendar.getInstance().get(Calendar.YEAR)
            // Subtracting 621 from the Gregorian year gives the Solar Hijri year used as the value
            repeat(31) {
                // For example, with a Gregorian year of 2024, it = 0 gives value "1403" labelled
                // "2024 - 1403", and it = 30 gives "1373" labelled "1994 - 1373".
                val shamsiYear = year - 621 - it
                add(ValueName(shamsiYear.toString(), "${year - it} - $shamsiYear"))
            }
        }
    }

    override val onConfirm: () -> Unit get() {
        return { navigate() }
    }

    override val onDateSelected: ((year: Int, month: Int, day: Int) -> Unit)? get() {
        return null
    }

    override val onItemSelected: (model: ValueName) -> Unit get() {
        return {
            bimeActivity.carBodyRequest.carProductionYear = it
            navigate()
        }
    }

    override val titleRes: Int get() {
        return R.string.car_production_year
    }

    override val labelRes: Int get() {
        return R.string.select
    }

    override val dialogTitleRes: Int get() {
        return R.string.select
    }

    override val dateInfo: SelectFromListFragment.DateInfo? get() {
        return null
    }

    override val leadingIconRes: Int? get() {
        return R.drawable.ic_car_data
    }

    override val hintRes: Int get() {
        return R.string.select
    }

    override val isDatePicker: Boolean get() {
        return false
    }

    fun navigate() {
        // The two most recent years go on to the production month
        items.withIndex().firstOrNull { it.value.value == bimeActivity.carBodyRequest.carProductionYear?.value }?.let {
            // Index 0 or 1 means the current or previous Gregorian year. If no year is stored, or
            // the stored one is no longer in the rebuilt list, firstOrNull returns null and
            // nothing navigates.
            if (it.index < 2) findNavController().navigate(CarProductionYearFragmentDirections.actionCarBodyCarProductionYearFragmentToCarProductionMonthFragment())
            else findNavController().navigate(CarProductionYearFragmentDirections.actionCarBodyCarProductionYearFragmentToCarValueFragment())
        }
    }
}
