// Stand-in for the hamsaa Persian date picker's PersianPickerListener (not served here).
package ir.hamsaa.persiandatepicker.api

interface PersianPickerListener {
    fun onDateSelected(persianPickerDate: PersianPickerDate)
    fun onDismissed()
}
