// Stand-in for the hamsaa Persian date picker's PersianDateImpl (not served here): today until
// setDate, converted by the PersianDate stand-in (stubs/persiandate).
package ir.hamsaa.persiandatepicker.date

import ir.hamsaa.persiandatepicker.api.PersianPickerDate
import saman.zamani.persiandate.PersianDate

class PersianDateImpl : PersianPickerDate {
    private var date = PersianDate()

    override val persianYear get() = date.shYear
    override val persianMonth get() = date.shMonth
    override val persianDay get() = date.shDay
    override val persianMonthName get() = date.monthName()
    override val persianWeekDayName get() = date.dayName()

    override fun setDate(persianYear: Int, persianMonth: Int, persianDay: Int) {
        date = PersianDate().initJalaliDate(persianYear, persianMonth, persianDay)
    }
}
