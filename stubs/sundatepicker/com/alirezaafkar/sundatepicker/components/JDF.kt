// Stand-in for SunDatePicker's JDF date class (com.alirezaafkar:sundatepicker, not served here): a
// day held as a Jalali (Iranian) date, months 1-12. The calendar arithmetic is the PersianDate
// stand-in's (stubs/persiandate).
package com.alirezaafkar.sundatepicker.components

import saman.zamani.persiandate.PersianDate
import java.util.Calendar

class JDF private constructor(private val date: PersianDate) {
    // Today.
    constructor() : this(PersianDate())
    constructor(calendar: Calendar) : this(PersianDate(calendar.timeInMillis))
    constructor(iranianYear: Int, iranianMonth: Int, iranianDay: Int) :
        this(PersianDate().initJalaliDate(iranianYear, iranianMonth, iranianDay))

    val iranianYear: Int get() = date.shYear
    val iranianMonth: Int get() = date.shMonth
    val iranianDay: Int get() = date.shDay

    // Months 1-12.
    fun setGregorianDate(year: Int, month: Int, day: Int) {
        date.initGrgDate(year, month, day)
    }

    fun nextDay(days: Int) {
        date.addDay(days.toLong())
    }

    fun previousDay(days: Int) {
        date.addDay(-days.toLong())
    }
}
