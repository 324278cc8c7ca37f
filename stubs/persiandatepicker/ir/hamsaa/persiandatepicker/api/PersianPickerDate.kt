// Stand-in for the hamsaa Persian date picker's PersianPickerDate (not served here): a Jalali date,
// months 1-12.
package ir.hamsaa.persiandatepicker.api

interface PersianPickerDate {
    val persianYear: Int
    val persianMonth: Int
    val persianDay: Int
    val persianMonthName: String
    val persianWeekDayName: String
    fun setDate(persianYear: Int, persianMonth: Int, persianDay: Int)
}
