package calendar

import com.alirezaafkar.sundatepicker.components.JDF
import java.io.Serializable

/**
 * A Jalali (Persian) calendar day, months 1-12. A new one holds today.
 */
open class CalendarDate : Serializable {
    var day = 0
    var month = 0
    var year = 0

    init {
        from(JDF())
    }

    /** Day of the Persian week: 0 is Saturday, 6 is Friday. */
    val weekDay: Int
        get() {
            // Counted from 1400-01-01, a Sunday; leap years follow (25y + 11) mod 33 < 8.
            var days = (if (month <= 6) (month - 1) * 31 else 186 + (month - 7) * 30) + day - 1L
            for (y in minOf(year, 1400) until maxOf(year, 1400)) {
                val length = if (Math.floorMod(25 * y + 11, 33) < 8) 366 else 365
                days += if (year >= 1400) length else -length
            }
            return Math.floorMod(days + 1, 7L).toInt()
        }

    fun setDate(day: Int, month: Int, year: Int) {
        this.day = day
        this.month = month
        this.year = year
    }

    fun from(date: JDF) = setDate(date.iranianDay, date.iranianMonth, date.iranianYear)

    fun day() = day
    fun month() = month
    fun year() = year

    fun day(day: Int) {
        this.day = day
    }
}
