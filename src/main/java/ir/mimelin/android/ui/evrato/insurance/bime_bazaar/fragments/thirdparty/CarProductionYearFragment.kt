/*
 * Offers the last 31 production years, newest first. Each entry pairs the Gregorian year with a
 * year 621 lower. The picked entry is stored on the shared third-party request, and the user then
 * moves to the previous-insurance screen.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty

import androidx.navigation.fragment.findNavController
import nornelia.CarProductionYearFragmentDirections
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName
import java.util.Calendar

class CarProductionYearFragment : SelectFromListFragment<ValueName>() {

    override val dialogTitleRes: Int? = R.string.choose_car_production_year
    override val titleRes: Int = R.string.year
    override val labelRes: Int = R.string.year
    override val hintRes: Int = R.string.year
    override val leadingIconRes: Int? = R.drawable.ic_car_model
    override val isDatePicker: Boolean = false
    override val dateInfo: SelectFromListFragment.DateInfo? = null
    override val onDateSelected: ((Int, Int, Int) -> Unit)? = null
    override val items: ArrayList<ValueName> get() {
        return ArrayList<ValueName>().apply {
            val currentYear = Calendar.getInstance().get(Calendar.YEAR)
            // The range 0..30 is inclusive, so it adds 31 entries. With a current year Y, the
            // first entry has value Y-621 and label "Y - (Y-621)". The last entry has value Y-651
            // and label "(Y-30) - (Y-651)". The value holds only the shifted year, as text.
            for (i in 0..30) {
                val hijriCurrentYear = currentYear - 621
                val year = hijriCurrentYear - i
                add(ValueName(year.toString(), "${currentYear - i} - $year"))
            }
        }
    }

    override val onItemSelected: (ValueName) -> Unit = {
        bimeActivity.thirdPartyRequest.carProductionYear = it
        navigate()
    }

    override val onConfirm: () -> Unit = {
        navigate()
    }

    fun navigate() {
        CarProductionYearFragmentDirections.toHadInsurance()
                .run {
                    findNavController().navigate(this)
                }
    }
}
