package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.carbody

import androidx.navigation.fragment.findNavController
import directions.CarProductionYearFragmentDirections
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty.SelectFromListFragment
import java.util.Calendar

class CarProductionYearFragment : SelectFromListFragment<ValueName>() {

    override fun getItems(): ArrayList<ValueName> {
        // Rebuilt from the clock on every call, newest first. navigate searches this same list, so
        // the order matters.
        return ArrayList<ValueName>().apply {
            val year = Calendar.getInstance().get(Calendar.YEAR)
            // Subtracting 621 from the Gregorian year gives the Solar Hijri year used as the value
            repeat(31) {
                // With a Gregorian year of 2024, entries run from "2024 - 1403" down to "1994 -
                // 1373", 31 in all.
                val shamsiYear = year - 621 - it
                add(ValueName(shamsiYear.toString(), "${year - it} - $shamsiYear"))
            }
        }
    }

    override fun getOnConfirm(): () -> Unit {
        return { navigate() }
    }

    override fun getOnDateSelected(): ((year: Int, month: Int, day: Int) -> Unit)? {
        return null
    }

    override fun getOnItemSelected(): (model: ValueName) -> Unit {
        return {
            // Stored before navigate, because navigate looks the stored year up in the list.
            hostActivity.carViewModel.setProductionYear(it)
            navigate()
        }
    }

    override fun getTitleRes(): Int {
        return R.string.car_production_year
    }

    override fun getLabelRes(): Int {
        return R.string.select
    }

    override fun getDialogTitleRes(): Int {
        return R.string.select
    }

    override fun getDateInfo(): SelectFromListFragment.DateInfo? {
        return null
    }

    override fun getLeadingIconRes(): Int? {
        return R.drawable.ic_car_data
    }

    override fun getHintRes(): Int? {
        return R.string.select
    }

    override fun isDatePicker(): Boolean {
        return false
    }

    fun navigate() {
        // The two most recent years go on to the production month
        getItems().withIndex().firstOrNull { it.value.value == hostActivity.carViewModel.productionYear?.value }?.let {
            // Index 0 and 1 are this year and last year.
            if (it.index < 2) findNavController().navigate(CarProductionYearFragmentDirections.actionCarBodyCarProductionYearFragmentToCarProductionMonthFragment())
            else findNavController().navigate(CarProductionYearFragmentDirections.actionCarBodyCarProductionYearFragmentToCarValueFragment())
        }
    }
}
