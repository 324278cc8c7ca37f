// Stand-in for PersianDate (saman.zamani.persiandate, com.github.samanzamani:PersianDate), not
// served here: a moment in the device's time zone read as a Jalali (Shamsi) and a Gregorian date.
// Jalali years follow the 33-year arithmetic rule: year y is leap when (25y + 11) mod 33 < 8.
package saman.zamani.persiandate

import java.util.Calendar
import java.util.GregorianCalendar
import java.util.TimeZone

class PersianDate @JvmOverloads constructor(timeInMilliSecond: Long = System.currentTimeMillis()) {
    private val calendar = GregorianCalendar().apply { timeInMillis = timeInMilliSecond }

    var shYear = 0
        private set
    var shMonth = 0
        private set
    var shDay = 0
        private set

    init {
        syncJalali()
    }

    /** The moment, in milliseconds since the epoch. */
    val time: Long get() = calendar.timeInMillis

    private val grgYear: Int get() = calendar.get(Calendar.YEAR)
    private val grgMonth: Int get() = calendar.get(Calendar.MONTH) + 1
    private val grgDay: Int get() = calendar.get(Calendar.DAY_OF_MONTH)

    fun initGrgDate(year: Int, month: Int, day: Int) = apply {
        calendar.set(year, month - 1, day)
        syncJalali()
    }

    fun initJalaliDate(year: Int, month: Int, day: Int) = apply {
        val utc = utc().apply { timeInMillis = jalaliToEpochDay(year, month, day) * DAY_MS }
        initGrgDate(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH) + 1, utc.get(Calendar.DAY_OF_MONTH))
    }

    // A negative count goes back in time.
    fun addDay(day: Long) = apply {
        calendar.add(Calendar.DAY_OF_MONTH, day.toInt())
        syncJalali()
    }

    fun monthName(): String = MONTH_NAMES[shMonth - 1]

    fun dayName(): String = DAY_NAMES[calendar.get(Calendar.DAY_OF_WEEK) % 7]

    private fun syncJalali() {
        var year = 1400
        var rest = epochDay(grgYear, grgMonth, grgDay) - NOWRUZ_1400
        while (rest < 0) rest += yearLength(--year)
        while (rest >= yearLength(year)) rest -= yearLength(year++)
        val dayOfYear = rest.toInt()
        shYear = year
        // Months 1-6 have 31 days, 7-11 have 30, and Esfand 29 (30 in a leap year).
        shMonth = if (dayOfYear < 186) dayOfYear / 31 + 1 else (dayOfYear - 186) / 30 + 7
        shDay = if (dayOfYear < 186) dayOfYear % 31 + 1 else (dayOfYear - 186) % 30 + 1
    }

    companion object {
        private const val DAY_MS = 86_400_000L
        private val MONTH_NAMES = arrayOf("فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند")
        // Indexed by Calendar.DAY_OF_WEEK % 7, so Saturday (7) comes first.
        private val DAY_NAMES = arrayOf("شنبه", "یکشنبه", "دوشنبه", "سه\u200cشنبه", "چهارشنبه", "پنجشنبه", "جمعه")

        private fun utc() = GregorianCalendar(TimeZone.getTimeZone("UTC"))

        private fun epochDay(year: Int, month: Int, day: Int): Long =
            utc().run { clear(); set(year, month - 1, day); timeInMillis / DAY_MS }

        // 1 Farvardin 1400 was 21 March 2021.
        private val NOWRUZ_1400 = epochDay(2021, 3, 21)

        private fun yearLength(year: Int) = if (Math.floorMod(25 * year + 11, 33) < 8) 366 else 365

        private fun jalaliToEpochDay(year: Int, month: Int, day: Int): Long {
            var days = NOWRUZ_1400
            for (y in 1400 until year) days += yearLength(y)
            for (y in year until 1400) days -= yearLength(y)
            return days + (if (month <= 7) (month - 1) * 31 else 186 + (month - 7) * 30) + day - 1
        }
    }
}
