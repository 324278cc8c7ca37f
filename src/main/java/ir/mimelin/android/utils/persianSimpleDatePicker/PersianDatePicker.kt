/*
 * Keeps one PersianPickerDate as the source of truth and three NumberPickers as its view. Every
 * setter of a limit or of the date ends in refresh. refresh clamps year, month and day into the
 * allowed range, writes the corrected date back, then sets each wheel's range and value. A wheel
 * turn goes the other way: onWheelChanged builds the date from the wheels and lets refresh clamp
 * it. Only then is the listener told, so it sees the clamped date.
 */
package ir.mimelin.android.utils.persianSimpleDatePicker

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.NumberPicker
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import ir.hamsaa.persiandatepicker.api.PersianPickerDate
import ir.hamsaa.persiandatepicker.date.PersianDateImpl
import saman.zamani.persiandate.PersianDate
import java.util.Date

/**
 * Picks a Jalali date with three wheels: day, month and year. Years run from minYear to maxYear;
 * in maxYear the months stop at maxMonth and, in that month, the days at maxDay (0 = no limit).
 */
class PersianDatePicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface OnDateChangedListener {
        fun onDateChanged(year: Int, month: Int, day: Int)
    }

    private val dayPicker = NumberPicker(context)
    private val monthPicker = NumberPicker(context)
    private val yearPicker = NumberPicker(context)
    private var listener: OnDateChangedListener? = null
    private var fullDateText = false
    private var displayMonthNames = false

    /** The date shown on the wheels. */
    val persianDate: PersianPickerDate = PersianDateImpl()

    /** The same date, as handed to a selection listener. */
    val displayPersianDate: PersianPickerDate get() = persianDate

    /**
     * Defaults are relative to the date at construction: ten years ahead and a hundred back.
     */
    var maxYear: Int = persianDate.persianYear + 10
        set(value) {
            field = value
            refresh()
        }

    var minYear: Int = persianDate.persianYear - 100
        set(value) {
            field = value
            refresh()
        }

    var maxMonth: Int = 0
        set(value) {
            field = value
            refresh()
        }

    var maxDay: Int = 0
        set(value) {
            field = value
            refresh()
        }

    /** Shows the Jalali date of the given moment. */
    var displayDate: Date
        get() = Date(PersianDate().initJalaliDate(persianDate.persianYear, persianDate.persianMonth, persianDate.persianDay).time)
        set(value) {
            val date = PersianDate(value.time)
            persianDate.setDate(date.shYear, date.shMonth, date.shDay)
            refresh()
        }

    /**
     * Blocking descendant focus keeps the wheels' text fields from taking focus and opening the
     * keyboard.
     */
    init {
        orientation = HORIZONTAL
        listOf(dayPicker, monthPicker, yearPicker).forEach { picker ->
            picker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            picker.setOnValueChangedListener { _, _, _ -> onWheelChanged() }
            // Zero width with weight 1 gives the three wheels equal width.
            addView(picker, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        refresh()
    }

    fun setDisplayPersianDate(date: PersianPickerDate) {
        persianDate.setDate(date.persianYear, date.persianMonth, date.persianDay)
        refresh()
    }

    fun setDisplayMonthNames(displayMonthNames: Boolean) {
        this.displayMonthNames = displayMonthNames
        refresh()
    }

    fun setFullDateText(fullDateText: Boolean) {
        this.fullDateText = fullDateText
    }

    fun setBackgroundDrawable(@DrawableRes resId: Int) {
        background = ContextCompat.getDrawable(context, resId)
    }

    fun setOnDateChangedListener(listener: OnDateChangedListener) {
        this.listener = listener
    }

    private fun onWheelChanged() {
        // The day is first cut to the new month's length: turning month 6 to 7 with day 31 gives
        // day 30.
        persianDate.setDate(yearPicker.value, monthPicker.value, dayPicker.value.coerceAtMost(monthLength(yearPicker.value, monthPicker.value)))
        refresh()
        listener?.onDateChanged(persianDate.persianYear, persianDate.persianMonth, persianDate.persianDay)
    }

    /** Fits the wheels' ranges to the limits and the current date, and the date into them. */
    private fun refresh() {
        // If maxYear is below minYear, the range collapses to minYear alone. Example: maxYear
        // 1403, maxMonth 5, maxDay 10 and date 1403/7/25 give lastMonth 5, month 5, lastDay 10 and
        // the date 1403/5/10.
        val year = persianDate.persianYear.coerceIn(minYear, maxOf(minYear, maxYear))
        val lastMonth = if (year == maxYear && maxMonth > 0) maxMonth else 12
        val month = persianDate.persianMonth.coerceIn(1, lastMonth)
        val length = monthLength(year, month)
        val lastDay = if (year == maxYear && month == lastMonth && maxDay > 0) minOf(maxDay, length) else length
        val day = persianDate.persianDay.coerceIn(1, lastDay)
        if (year != persianDate.persianYear || month != persianDate.persianMonth || day != persianDate.persianDay) {
            persianDate.setDate(year, month, day)
        }
        yearPicker.minValue = minYear
        yearPicker.maxValue = maxOf(minYear, maxYear)
        yearPicker.value = year
        // Names are removed before the range changes, so the wheel never holds fewer names than
        // values; they are then set again for months 1 to lastMonth.
        monthPicker.displayedValues = null
        monthPicker.minValue = 1
        monthPicker.maxValue = lastMonth
        if (displayMonthNames) monthPicker.displayedValues = Array(lastMonth) { MONTH_NAMES[it] }
        monthPicker.value = month
        dayPicker.minValue = 1
        dayPicker.maxValue = lastDay
        dayPicker.value = day
    }

    /**
     * Months 1 to 6 have 31 days and 7 to 11 have 30. Month 12 has 30 when (25 × year + 11) mod 33
     * is below 8: for 1403 that is 35086 mod 33 = 7, giving 30; for 1402 it is 15, giving 29.
     */
    private fun monthLength(year: Int, month: Int) = when {
        month <= 6 -> 31
        month <= 11 -> 30
        Math.floorMod(25 * year + 11, 33) < 8 -> 30
        else -> 29
    }

    companion object {
        private val MONTH_NAMES = arrayOf(
            "فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"
        )
    }
}
