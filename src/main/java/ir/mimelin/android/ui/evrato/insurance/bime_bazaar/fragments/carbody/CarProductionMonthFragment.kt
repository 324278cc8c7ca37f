/*
 * Lets the user pick the car's production month from twelve chips laid out in three columns.
 * Tapping a chip stores it as carProductionMonth on the activity's car body request and then opens
 * the car value screen. The confirm button opens the same screen without storing anything, so the
 * month can stay unset.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.carbody

import androidx.navigation.fragment.findNavController
import app.nornelia.ChipSelectionFragment
import directions.CarProductionMonthFragmentDirections
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName

class CarProductionMonthFragment : ChipSelectionFragment() {
    override fun getValueCallback(): (model: ValueName) -> Unit = {
        model -> bimeActivity.carBodyRequest.carProductionMonth = model
        navigate()
    }

    override fun getTitleResId(): Int = R.string.select_production_month

    /**
     * Values run "1" to "12" in calendar order, so three columns give four rows of three.
     */
    override fun getValueNames(): ArrayList<ValueName> = arrayListOf(
        ValueName("1", "فروردین"),
        ValueName("2", "اردیبهشت"),
        ValueName("3", "خرداد"),
        ValueName("4", "تیر"),
        ValueName("5", "مرداد"),
        ValueName("6", "شهریور"),
        ValueName("7", "مهر"),
        ValueName("8", "آبان"),
        ValueName("9", "آذر"),
        ValueName("10", "دی"),
        ValueName("11", "بهمن"),
        ValueName("12", "اسفند")
    )

    override fun getColumnCount(): Int = 3
    override fun getButtonCallback(): () -> Unit = { navigate() }

    /**
     * Both the chip callback and the button callback end here, so the car value screen is the only
     * way on from this one.
     */
    fun navigate() {
        findNavController().navigate(CarProductionMonthFragmentDirections.actionCarProductionMonthFragmentToCarValueFragment())
    }
}
