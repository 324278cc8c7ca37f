package app.date

import saman.zamani.persiandate.PersianDate
import java.util.Locale

/** Jalali dates as text. */
object PersianDateFormatter {
    /**
     * [date] written by [pattern], where Y is the year, m and d the two-digit month and day and F
     * the month name; other characters stay as they are. An empty pattern means "Y/m/d", e.g.
     * 1403/01/05.
     */
    fun formatDate(date: PersianDate, pattern: String): String =
        pattern.ifEmpty { "Y/m/d" }.map {
            when (it) {
                'Y' -> date.shYear.toString()
                'm' -> String.format(Locale.US, "%02d", date.shMonth)
                'd' -> String.format(Locale.US, "%02d", date.shDay)
                'F' -> date.monthName()
                else -> it.toString()
            }
        }.joinToString("")
}
