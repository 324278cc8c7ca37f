/*
 * Gathers picker options through chained setters, then show() inflates a layout, applies year,
 * month and day limits, picks the initial date and hosts the view in a bottom sheet or an alert
 * dialog. The negative values -1, -2 and -3 are resolved to today's Persian year, month and day
 * when show() runs, and the resolved values are written back into the fields. updateDateTexts
 * rewrites the header text for the initial date, after each date change, and after a jump to
 * today. The companion functions run the button clicks: confirm hands the picker's date to both
 * listeners, and cancel notifies selectionListener; both then dismiss the dialog. Setters must be
 * called before show(), because limits, texts and dialog type are read only while it runs.
 */
package app.datepicker

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.MainThread
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.setVisibleOrHidden
import app.util.toPersianDigits
import com.google.android.material.bottomsheet.BottomSheetDialog
import ir.mimelin.android.R
import ir.mimelin.android.utils.persianSimpleDatePicker.PersianDatePicker
import java.util.Date
import persiandate.DateSelectedListener
import ir.hamsaa.persiandatepicker.api.PersianPickerDate
import ir.hamsaa.persiandatepicker.date.PersianDateImpl
import persiandateutils.DateTextFormatter

@SuppressLint("InflateParams", "SetTextI18n")
class DatePickerDialogBuilder(private val context: Context) {

    private val colorBlack = Color.parseColor("#111111")

    /**
     * layout of the date texts: 0 only adjusts the margin, 1 shows day, month and year,
     * 2 shows the date and the year in separate views
     */
    private var pickerType = 0

    /**
     * set text for positive button of date picker
     */
    private var positiveButtonText = "تایید"

    /**
     * set text for negative button of date picker
     */
    private var negativeButtonText = "انصراف"

    /**
     * When true, show() puts the view in a BottomSheetDialog; otherwise it builds an AlertDialog.
     */
    private var useBottomSheet = false

    /**
     * set the maximum year on date picker
     */
    private var maxYear = 0

    /**
     * set the maximum month on date picker
     */
    private var maxMonth = 0

    /**
     * set the maximum day on date picker
     */
    private var maxDay = 0

    /**
     * set the minimum year on date picker
     */
    private var minYear = 0

    /**
     * date initially displayed on the date picker
     */
    private val calendar: PersianPickerDate = PersianDateImpl()

    /**
     * set text for today button button text
     */
    private var todayButtonText = "امروز"

    /**
     * whether the today button is shown
     */
    private var showTodayButton = false
    /**
     * In pickerType 2, true makes the date text weekday, day and month name, and false makes it
     * only the month name; show() also passes it to the picker.
     */
    private var fullDateText = true

    /**
     * whether the dialog can be cancelled
     */
    private var cancelable = true

    /**
     * if set to true, the initial date is displayed even when its year is outside the min/max year range
     */
    private var forceDefaultDate = false

    /**
     * set background color of picker
     */
    private var backgroundColor = 0

    /**
     * set background resource of picker
     */
    private var backgroundResId = 0

    /**
     * set picker title
     */
    private var title: String? = null

    /**
     * Receives the picker's persianDate when the positive button is pressed; it may stay null.
     */
    var dateSelectedListener: DateSelectedListener? = null
    /**
     * Receives the picker's displayPersianDate on confirm, and onDismissed only when the negative
     * button is pressed.
     */
    var selectionListener: ir.hamsaa.persiandatepicker.api.PersianPickerListener? = null

    /**
     * Passed to the picker in show() through setDisplayMonthNames.
     */
    private var displayMonthNames = true


    /**
     * These functions take the builder as a parameter; show() wires them to the buttons once the
     * dialog exists.
     */
    companion object {

        /**
         * Gives callers outside the instance access to the private updateDateTexts.
         */
        fun updateDateViews(
            builder: DatePickerDialogBuilder,
            tvDate: TextView,
            tvYear: TextView,
            persianDate: PersianPickerDate
        ) {
            builder.updateDateTexts(tvDate, tvYear, persianDate)
        }


        /**
         * Moves the picker to the current date, re-applies the year limits, then refreshes the
         * header 100 ms later from the picker's persianDate rather than right away.
         */
        fun onTodayClick(
            persianDatePicker: PersianDatePicker,
            builder: DatePickerDialogBuilder,
            date: TextView,
            year: TextView,
            view: View?,
        ) {
            persianDatePicker.displayDate = Date()
            builder.apply {
                // Only positive limits are re-applied. Any -1 sentinel has already been replaced
                // by the current year in show(), which runs before this button can be pressed.
                if (maxYear > 0) persianDatePicker.maxYear = maxYear
                if (minYear > 0) persianDatePicker.minYear = minYear
                date.postDelayed({ updateViewsDelayed(builder, date, year, persianDatePicker) }, 100)

            }
        }

        /**
         * Reads persianDate when the delayed call runs, so the header shows the date the picker
         * holds at that moment.
         */
        private fun updateViewsDelayed(
            builder: DatePickerDialogBuilder,
            tvDate: TextView,
            tvYear: TextView,
            persianDatePicker: PersianDatePicker,
        ) {
            updateDateViews(builder, tvDate, tvYear, persianDatePicker.persianDate)
        }

        /**
         * Both listeners are optional. selectionListener gets displayPersianDate and
         * dateSelectedListener gets persianDate, both before the dialog is dismissed.
         */
        fun onConfirmClick(
            builder: DatePickerDialogBuilder,
            persianDatePicker: PersianDatePicker,
            appCompatDialog: AppCompatDialog,
            view: View?,
        ) {
            builder.selectionListener?.onDateSelected(persianDatePicker.displayPersianDate)
            builder.dateSelectedListener?.onDateSelected(persianDatePicker.persianDate)
            appCompatDialog.dismiss()
        }

        fun onCancelClick(
            builder: DatePickerDialogBuilder,
            appCompatDialog: AppCompatDialog,
            view: View?,
        ) {
            builder.selectionListener?.onDismissed()
            appCompatDialog.dismiss()
        }
    }

    /**
     * Writes the header according to pickerType; any value other than 0, 1 or 2 leaves both views
     * unchanged. For example, with type 1, day 5 of month M in year Y, the text "5 M Y" is passed
     * to DateTextFormatter.format.
     */
    private fun updateDateTexts(tvDate: TextView, tvYear: TextView, persianDate: PersianPickerDate) {
        when (pickerType) {
            0 -> {
                // Type 0 sets no text and only gives tvDate a 30 px bottom margin; the cast throws
                // if its layout params are not LinearLayout.LayoutParams.
                val params = tvDate.layoutParams as LinearLayout.LayoutParams
                params.setMargins(0, 0, 0, 30)
                tvDate.layoutParams = params
            }

            1 -> {
                val dateText = persianDate.persianDay.toString() + " " + persianDate.persianMonthName + " " + persianDate.persianYear
                tvDate.text = DateTextFormatter.format(dateText)
            }

            2 -> {
                val dateText = if (fullDateText) {
                    persianDate.persianWeekDayName + " " + persianDate.persianDay + " " + persianDate.persianMonthName
                } else {
                    persianDate.persianMonthName
                }
                tvDate.text = DateTextFormatter.format(dateText)
                // tvYear is written only by type 2, with the year converted to Persian digits.
                tvYear.text = persianDate.persianYear.toString().toPersianDigits()
            }
        }
    }

    fun setDisplayMonthNames(displayMonthNames: Boolean) = apply {
        this.displayMonthNames = displayMonthNames
    }

    fun setFullDateText(fullDateText: Boolean) = apply { this.fullDateText = fullDateText }

    /**
     * Sets the initial date, which show() applies only if its year passes the range check or
     * forceDefaultDate is true.
     */
    fun setDate(year: Int, month: Int, day: Int) = apply { calendar.setDate(year, month, day) }

    fun setDateSelectedListener(onDateSelectedListener: DateSelectedListener?) =
        apply {
            this.dateSelectedListener = onDateSelectedListener
        }

    /**
     * Only the upper bound is checked. 0 leaves the picker's own limit, and -3 is replaced in
     * show() by today's Persian day, so on the 17th maxDay becomes 17.
     */
    fun setMaxDay(maxDay: Int): DatePickerDialogBuilder {
        if (maxDay > 31) {
            throw RuntimeException("max day is not valid")
        }
        this.maxDay = maxDay
        return this
    }

    /**
     * Values up to 12 are accepted; -2 is replaced in show() by the current Persian month, and 0
     * applies no limit.
     */
    fun setMaxMonth(maxMonth: Int): DatePickerDialogBuilder {
        if (maxMonth > 12) {
            throw RuntimeException("max month is not valid")
        }
        this.maxMonth = maxMonth
        return this
    }

    /**
     * -1 is replaced in show() by the current Persian year; 0 applies no limit and also switches
     * off the upper bound of the initial-date check.
     */
    fun setMaxYear(maxYear: Int): DatePickerDialogBuilder {
        this.maxYear = maxYear
        return this
    }

    /**
     * -1 is replaced in show() by the current Persian year. With 0, the lower test of the
     * initial-date check passes for any nonnegative year.
     */
    fun setMinYear(minYear: Int): DatePickerDialogBuilder {
        this.minYear = minYear
        return this
    }


    fun setNegativeButtonText(negativeButtonText: String): DatePickerDialogBuilder {
        this.negativeButtonText = negativeButtonText
        return this
    }

    fun setPositiveButtonText(positiveButtonText: String): DatePickerDialogBuilder {
        this.positiveButtonText = positiveButtonText
        return this
    }


    fun setUseBottomSheet(useBottomSheet: Boolean): DatePickerDialogBuilder {
        this.useBottomSheet = useBottomSheet
        return this
    }

    fun setTitle(title: String?): DatePickerDialogBuilder {
        this.title = title
        return this
    }

    fun setTypeface(typeFace: Typeface?): DatePickerDialogBuilder {
        return this
    }

    /**
     * Selects the header layout that updateDateTexts writes; see its cases.
     */
    fun setPickerType(pickerType: Int): DatePickerDialogBuilder {
        this.pickerType = pickerType
        return this
    }

    fun setTodayButtonText(todayButtonText: String): DatePickerDialogBuilder {
        this.todayButtonText = todayButtonText
        return this
    }

    fun setShowTodayButton(showTodayButton: Boolean): DatePickerDialogBuilder {
        this.showTodayButton = showTodayButton
        return this
    }

    /**
     * Applied to whichever dialog type show() builds.
     */
    fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

    @SuppressLint("MissingInflatedId")
    @MainThread
    fun show() {
        // The layout is inflated without a parent, so its views are looked up from this root.
        val view =
            View.inflate(context, R.layout.custom_persian_datepicker_dialog, null)
        val persianDatePicker = view.findViewById<PersianDatePicker>(R.id.datePicker)
        val tvDate = view.findViewById<TextView>(R.id.date_display_txt)
        val btnDone = view.findViewById<AppCompatButton>(R.id.positive_button)
        val btnCancel = view.findViewById<AppCompatButton>(R.id.negative_button)
        val logo = view.findViewById<AppCompatButton>(R.id.today_button)
        val container = view.findViewById<ConstraintLayout>(com.yalantis.ucrop.R.id.container)
        val tvYear = view.findViewById<TextView>(R.id.year_display_txt)
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)

        // A nonzero color wins over the resource id; with both at 0 the picker keeps the layout's
        // background.
        if (backgroundColor != 0) persianDatePicker.setBackgroundColor(backgroundColor)
        else if (backgroundResId != 0) persianDatePicker.setBackgroundDrawable(
            backgroundResId
        )


        // Sentinel values are stored back into the fields, so later show() calls and onTodayClick
        // see the resolved numbers. Other values of 0 or below leave the picker's limit as it is.
        when {
            maxYear > 0 -> persianDatePicker.maxYear = maxYear
            maxYear == -1 -> {
                maxYear = PersianDateImpl().persianYear
                persianDatePicker.maxYear = maxYear
            }
        }
        when {
            maxMonth > 0 -> persianDatePicker.maxMonth = maxMonth
            maxMonth == -2 -> {
                maxMonth = PersianDateImpl().persianMonth
                persianDatePicker.maxMonth = maxMonth
            }
        }
        when {
            maxDay > 0 -> persianDatePicker.maxDay = maxDay
            maxDay == -3 -> {
                maxDay = PersianDateImpl().persianDay
                persianDatePicker.maxDay = maxDay
            }
        }

        persianDatePicker.setDisplayMonthNames(displayMonthNames)

        // Resolved before the initial-date check below, so that check compares against the real
        // year.
        when {
            minYear > 0 -> persianDatePicker.minYear = minYear
            minYear == -1 -> {
                minYear = PersianDateImpl().persianYear
                persianDatePicker.minYear = minYear
            }
        }

        // The check uses the limits after sentinel resolution. A maxYear of 0 or below sets no
        // upper bound; a date outside the range is applied only with forceDefaultDate.
        calendar?.let {
            if ((maxYear <= 0 || it.persianYear <= maxYear) && it.persianYear >= minYear) {
                persianDatePicker.setDisplayPersianDate(it)
            } else if (forceDefaultDate) {
                // If neither branch runs, setDisplayPersianDate is not called and the picker keeps
                // the date it already holds.
                persianDatePicker.setDisplayPersianDate(it)

            }
        }

        // A null title leaves the text defined in the layout.
        title?.let { tvTitle.text = it }

        setVisibleOrHidden(tvTitle, true)



        btnDone.text = positiveButtonText
        btnCancel.text = negativeButtonText
        logo.text = todayButtonText

        // Only ever made visible here; when the flag is false, the layout's visibility stays in
        // place.
        if (showTodayButton) logo.visibility = View.VISIBLE

        // Writes the header once for the starting date, since the change listener below fires only
        // on later changes.
        updateDateTexts(tvDate, tvYear, persianDatePicker.persianDate)

        // Every date change rewrites the header from the picker's persianDate.
        persianDatePicker.setOnDateChangedListener(object : PersianDatePicker.OnDateChangedListener {
            @SuppressLint("SetTextI18n")
            override fun onDateChanged(year: Int, month: Int, day: Int) {
                updateDateViews(this@DatePickerDialogBuilder, tvDate, tvYear, persianDatePicker.persianDate)
            }
        })

        val dialog =
            if (useBottomSheet) {
                BottomSheetDialog(context).apply {
                    setContentView(view)
                    setCancelable(cancelable)
                }
            } else {
                AlertDialog.Builder(context)
                    .setView(view).setCancelable(cancelable).create()
            }

        // Attached after the dialog is built, because the confirm and cancel handlers need it to
        // dismiss.
        btnCancel.setOnClickListener { view -> onCancelClick(this, dialog, view) }
        btnDone.setOnClickListener { view -> onConfirmClick(this, persianDatePicker, dialog, view) }
        logo.setOnClickListener { view -> onTodayClick(persianDatePicker, this, tvDate, tvYear, view) }
        // Passed to the picker after the wiring, just before the dialog appears.
        persianDatePicker.setFullDateText(this@DatePickerDialogBuilder.fullDateText)
        dialog.show()
    }
}
