/*
 * Date-picker step of the third-party flow. It reuses SelectFromListFragment with an empty item
 * list and date mode on, and limits the year range. The picked date is written into
 * bimeActivity.thirdPartyRequest.lastPolicyExpDate before it moves on through
 * bimeActivity.navigateToNext.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty

import nornelia.CarReleaseDateFragmentDirections
import calendar.CalendarDate
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName

class CarReleaseDateFragment : SelectFromListFragment<ValueName>() {
    override var onItemSelected: ((ValueName) -> Unit)? = null

    override var dialogTitleRes: Int? = null

    override val titleRes: Int = R.string.bime_bazaar_car_release_date

    override val labelRes: Int = R.string.bime_bazaar_car_release_date

    override val hintRes: Int = R.string.bime_bazaar_select_car_release_date

    override val leadingIconRes: Int? = R.drawable.ic_calender_event

    override val isDatePicker: Boolean = true

    /**
     * Confirming moves on without writing any date, so lastPolicyExpDate keeps whatever value it
     * already held.
     */
    override val onConfirm: () -> Unit = { navigate() }

    /**
     * Parts are joined without zero padding: day 3, month 5, year 2019 gives "2019-5-3".
     */
    override val onDateSelected: (Int, Int, Int) -> Unit = { day, month, year ->
        bimeActivity.thirdPartyRequest.lastPolicyExpDate = "$year-$month-$day"
        navigate()
    }

    /**
     * Must stay above dateInfo, because property initializers run top to bottom and dateInfo reads
     * this while it is built.
     */
    private val dateHelper = CalendarDate()

    // Selectable range covers the last ten years up to the current one
    override var dateInfo = SelectFromListFragment.DateInfo(
        initYear = dateHelper.year(),
        minYear = dateHelper.year() - 10,
        maxYear = dateHelper.year(),
        initMonth = dateHelper.month(),
        initDay = dateHelper.day()
    )

    override val items: ArrayList<ValueName>
        get() = arrayListOf()

    fun navigate() {
        val directions =
            CarReleaseDateFragmentDirections.actionToNext()
        bimeActivity.navigateToNext(directions)
    }
}
