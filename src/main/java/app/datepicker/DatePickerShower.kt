/*
 * Shows a Persian date picker as a bottom sheet with the two-part header layout, and hands the
 * chosen date to a callback. It sets the library's shared typeface, then configures a
 * DatePickerDialogBuilder with fixed limits: month up to 12 and day capped at today's day.
 */
package app.datepicker

import android.content.Context
import app.util.FontUtils
import persiandate.DateSelectedListener
import ir.hamsaa.persiandatepicker.api.PersianPickerDate

object DatePickerShower {
    fun show2(
        context: Context,
        title: String? = null,
        maxYear: Int,
        minYear: Int,
        positiveButtonText: String = context.getString(ir.mimelin.android.R.string.ok),
        negativeButtonText: String = context.getString(ir.mimelin.android.R.string.dismiss),
        year: Int = maxYear,
        month: Int = -2,
        day: Int = -3,
        fullDateText: Boolean = true,
        showTodayButton: Boolean = false,
        onDismiss: () -> Unit = {},
        displayMonthNames: Boolean = false,
        cancelable: Boolean = true,
        onDateSelected: (PersianPickerDate) -> Unit
    ) {


        // Assigned on the library's dialog class, not on this builder, so it affects every later
        // use of that class.
        ir.hamsaa.persiandatepicker.PersianDatePickerDialog.typeFace =
            FontUtils.getRegularFont(context)

        val todayButtonText =
            context.getString(ir.mimelin.android.R.string.today)
        val maxMonth = 12
        // -3 is the sentinel that show() replaces with today's Persian day, so days after today's
        // number are capped in every month.
        val maxDay = -3
        // setShowTodayButton is called twice and the second call wins, so the showTodayButton
        // parameter decides. year defaults to maxYear, and month and day are passed to setDate
        // unchanged.
        val dialog = DatePickerDialogBuilder(context)
            .setPositiveButtonText(positiveButtonText)
            .setNegativeButtonText(negativeButtonText)
            .setTodayButtonText(todayButtonText)
            .setTitle(title)
            .setShowTodayButton(true)
            .setShowTodayButton(showTodayButton)
            .setMinYear(minYear)
            .setMaxYear(maxYear)
            .setMaxMonth(maxMonth)
            .setDisplayMonthNames(displayMonthNames)
            .setFullDateText(fullDateText)
            .setMaxDay(maxDay)
            .setDate(year, month, day)
            .setTypeface(FontUtils.getRegularFont(context))
            .setPickerType(2)
            .setUseBottomSheet(true)
            .setCancelable(cancelable)
            .setDateSelectedListener(object : DateSelectedListener {
                // Only the positive button reaches this callback; it receives the picker's
                // persianDate.
                override fun onDateSelected(persianDate: PersianPickerDate) {
                    onDateSelected.invoke(persianDate)
                }
            })
        dialog.show()


    }

}
