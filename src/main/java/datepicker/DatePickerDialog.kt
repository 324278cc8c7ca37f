/*
 * Shows three number wheels for a Jalali day, month and year inside an AlertDialog fragment.
 * DatePickerBuilder fills the fields of a single dialog instance before it is shown.
 * onSaveInstanceState and onCreate carry those fields across recreation, and onCreateDialog reads
 * them to set the wheels. The confirm button hands the wheel values to pick, which trims the day
 * to the month's length, moves the date into the min–max range and then calls the listener.
 */
package datepicker

import android.app.Dialog
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import datelistener.DatePickerListener
import ir.mimelin.android.R
import saman.zamani.persiandate.PersianDate
import java.util.Calendar

/**
 * A dialog that picks a Jalali date between a minimum and a maximum day, with wheels for day,
 * month and year. The confirmed date reaches the listener with the dialog's request code, as a
 * Calendar and as Jalali day, month and year.
 */
class DatePickerDialog : DialogFragment() {

    private var requestCode = 0
    private var listener: DatePickerListener? = null
    /**
     * Without builder limits, the range spans 36500 days either side of today, about a century
     * each way.
     */
    private var min = PersianDate().addDay(-36500)
    private var max = PersianDate().addDay(36500)
    private var selected = PersianDate()
    /**
     * When true, pick removes the dialog fragment once the date is reported.
     */
    private var dismissOnSelect = true
    private var showTitle = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no saved state, the fields keep what the builder set; only a recreated dialog reads
        // them back, and each missing key falls back to the current value.
        if (savedInstanceState == null) return
        requestCode = savedInstanceState.getInt("requestCode", requestCode)
        min = PersianDate(savedInstanceState.getLong("min", min.time))
        max = PersianDate(savedInstanceState.getLong("max", max.time))
        selected = PersianDate(savedInstanceState.getLong("selected", selected.time))
        dismissOnSelect = savedInstanceState.getBoolean("dismissOnSelect", dismissOnSelect)
        showTitle = savedInstanceState.getBoolean("showTitle", showTitle)
        // The listener is not saved, so it is looked up in this order: parent fragment, then
        // activity, then the first fragment in the parent manager that implements
        // DatePickerListener. If none matches, it stays null and pick reports nothing.
        if (listener == null) listener = parentFragment as? DatePickerListener ?: activity as? DatePickerListener
            ?: parentFragmentManager.fragments.firstOrNull { it is DatePickerListener } as? DatePickerListener
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("requestCode", requestCode)
        // Dates are saved as their millisecond time and rebuilt from it in onCreate.
        outState.putLong("min", min.time)
        outState.putLong("max", max.time)
        outState.putLong("selected", selected.time)
        outState.putBoolean("dismissOnSelect", dismissOnSelect)
        outState.putBoolean("showTitle", showTitle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        // The day wheel offers 1 to 31 for every month; pick trims a day past the month's end.
        val day = NumberPicker(context).apply { minValue = 1; maxValue = 31; value = selected.shDay }
        val month = NumberPicker(context).apply { minValue = 1; maxValue = 12; value = selected.shMonth }
        // The start year is clamped to the wheel's range. coerceIn throws if min's year is after
        // max's, so min must not be later than max.
        val year = NumberPicker(context).apply { minValue = min.shYear; maxValue = max.shYear; value = selected.shYear.coerceIn(min.shYear, max.shYear) }
        val wheels = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            // Zero width with weight 1 gives the three wheels equal shares of the row.
            listOf(day, month, year).forEach { addView(it, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)) }
        }
        // Only the positive button reports a date; cancel adds no action beyond closing.
        return AlertDialog.Builder(context)
            .apply { if (showTitle) setTitle(R.string.date) }
            .setView(wheels)
            .setPositiveButton(R.string.submit) { _, _ -> pick(year.value, month.value, day.value) }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }

    /** Reports the date, moved into the allowed range when it lies outside it. */
    private fun pick(year: Int, month: Int, day: Int) {
        // Months 1–6 have 31 days and 7–11 have 30; month 12 has 30 when the year passes the test.
        // For 1403, 25*1403+11 = 35086, and 35086 mod 33 = 7 < 8, so 30 days. For 1402, the
        // remainder is 15, so 29.
        val monthLength = if (month <= 6) 31 else if (month <= 11) 30 else if (Math.floorMod(25 * year + 11, 33) < 8) 30 else 29
        // A day past the month's end becomes the last day; 31 in month 8 becomes 30.
        var date = PersianDate().initJalaliDate(year, month, day.coerceAtMost(monthLength))
        // A date outside the range is replaced by the min or max object itself, compared by
        // millisecond time.
        if (date.time < min.time) date = min
        if (date.time > max.time) date = max
        // The Calendar holds the same instant, read in the device's default time zone.
        val calendar = Calendar.getInstance().apply { timeInMillis = date.time }
        listener?.onDateSet(requestCode, calendar, date.shDay, date.shMonth, date.shYear)
        // dismissAllowingStateLoss still commits the removal when the host has already saved its
        // state.
        if (dismissOnSelect) dismissAllowingStateLoss()
    }

    /** Builds the dialog; setType and setRequestCode both set the code the listener gets back. */
    class DatePickerBuilder {
        /**
         * Every setter changes this one instance, so build and show act on the same dialog.
         */
        private val dialog = DatePickerDialog()

        fun setType(type: Int) = apply { dialog.requestCode = type }

        fun setRequestCode(requestCode: Int) = apply { dialog.requestCode = requestCode }

        fun setMinDate(calendar: Calendar) = apply { dialog.min = PersianDate(calendar.timeInMillis) }

        /** A Jalali day. */
        fun setMinDate(year: Int, month: Int, day: Int) = apply { dialog.min = PersianDate().initJalaliDate(year, month, day) }

        fun setMaxDate(calendar: Calendar) = apply { dialog.max = PersianDate(calendar.timeInMillis) }

        /** The Jalali day the wheels open on. */
        fun setSelectedDate(day: Int, month: Int, year: Int) = apply { dialog.selected = PersianDate().initJalaliDate(year, month, day) }

        /**
         * Sets DialogFragment's isCancelable, which decides whether back or an outside touch
         * closes it.
         */
        fun setCancellable(cancellable: Boolean) = apply { dialog.isCancelable = cancellable }

        fun setDismissOnSelect(dismiss: Boolean) = apply { dialog.dismissOnSelect = dismiss }

        /** The year wheel is always shown; the flag is kept for the callers that set it. */
        fun setShowYearSelector(show: Boolean) = this

        fun setShowTitle(show: Boolean) = apply { dialog.showTitle = show }

        fun setListener(listener: DatePickerListener) = apply { dialog.listener = listener }

        /**
         * Returns the builder's single dialog; calling build again returns the same instance with
         * the new listener.
         */
        fun build(listener: DatePickerListener): DatePickerDialog {
            dialog.listener = listener
            return dialog
        }

        /**
         * Shows without build, so the listener must come from setListener; otherwise pick reports
         * nothing unless a recreation finds one.
         */
        fun show(fragmentManager: androidx.fragment.app.FragmentManager, tag: String) {
            dialog.show(fragmentManager, tag)
        }
    }
}
