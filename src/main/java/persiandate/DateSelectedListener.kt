package persiandate

import ir.hamsaa.persiandatepicker.api.PersianPickerDate

/**
 * Told the Jalali date confirmed in the date picker dialog.
 */
interface DateSelectedListener {
    fun onDateSelected(persianDate: PersianPickerDate)
}
