/*
 * Checks AppHelper's and the extension functions' formatting of amounts, toman prices, digits,
 * Jalali dates, timestamps, card numbers and mobile numbers against fixed inputs, with each
 * expected string spelled out.
 */
package app.util

import com.google.gson.Gson
import ir.mimelin.android.data.model.api.transaction.Transaction
import java.util.Calendar
import java.util.GregorianCalendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The formatting rules the jobs show to users: amounts, toman, Persian digits, Jalali dates, card and mobile numbers. */
@RunWith(RobolectricTestRunner::class)
class FormattingTest {
    /**
     * Months are one-based here because GregorianCalendar counts them from 0; the time is built in
     * the default time zone.
     */
    private fun date(y: Int, m: Int, d: Int, h: Int = 0, min: Int = 0) = GregorianCalendar(y, m - 1, d, h, min).time

    @Test
    fun amountsAreGroupedAndPricesReadInToman() {
        assertEquals("1,234,567", AppHelper.formatWithGrouping(1_234_567))
        assertEquals("", AppHelper.formatWithGrouping(null))
        assertEquals("2,675,000 Toman", "2675000".formatPrice().toString())
        // Empty text is priced as zero rather than failing.
        assertEquals("0 Toman", "".formatPrice().toString())
        // rials to toman: whole tens, the rest dropped
        fun rial(value: String) = Gson().fromJson("{\"priceRial\":\"$value\"}", Transaction::class.java).priceToman()
        // 125009 rials gives 12500 toman: the last digit is dropped, not rounded.
        assertEquals("12500", rial("125009"))
        // The rial value is shortened as text, not parsed, so "12a50" keeps its letter and loses
        // its last character.
        assertEquals("12a5", rial("12a50"))
        assertNull(rial(""))
    }

    @Test
    fun digitsTurnPersianAndBack() {
        assertEquals("۰۹۱۲۳۴۵۶۷۸۹", "09123456789".toPersianDigits())
        assertEquals("4456", "۴٤۵٦".toLatinDigits()) // both the Persian and the Arabic forms
    }

    @Test
    fun jalaliDatesAroundNowruzAndTheYearsHalves() {
        assertEquals("1403/01/01", AppHelper.formatPersianDateFull(date(2024, 3, 20))) // a leap Gregorian year
        // The day before Nowruz is the 29th of the twelfth month, the last day of 1402.
        assertEquals("1402/12/29", AppHelper.formatPersianDateFull(date(2024, 3, 19)))
        // 23 September 2023 is the first day of the seventh month, where the 31-day months end.
        assertEquals("1402/07/01", AppHelper.formatPersianDateFull(date(2023, 9, 23))) // the 30-day months
        assertEquals("1403/10/12", AppHelper.formatPersianDateFull(date(2025, 1, 1)))
        // The short form keeps only the last two digits of the Jalali year.
        assertEquals("03/01/01", AppHelper.formatShortPersianDate(date(2024, 3, 20)))
        assertEquals("01 فروردين", AppHelper.formatPersianDayMonth(date(2024, 3, 20)))
    }

    @Test
    fun timestampsShowTheJalaliDateAndTimeOrADash() {
        // The input is epoch milliseconds as text; the date and the time are separated by two
        // spaces.
        assertEquals("03/01/01  14:30", AppHelper.formatTimestamp(date(2024, 3, 20, 14, 30).time.toString()))
        // Text that is not a number of milliseconds, such as an ISO date, gives a dash.
        assertEquals("-", AppHelper.formatTimestamp("2024-03-20T14:30:00"))
    }

    @Test
    fun cardNumbersAreGroupedInFours() {
        assertEquals("6104-3378-1234-5678", AppHelper.formatCardWithDashes("6104337812345678"))
        assertEquals("6104 3378 1234 5678", AppHelper.formatCardWithSpaces("6104337812345678"))
        // Thirteen digits still get grouped: the last group holds the single leftover digit.
        assertEquals("6104    3378    1234    5", AppHelper.formatCardWithWideSpaces("6104337812345")) // a short last group
        // Twelve digits come back unchanged, without dashes.
        assertEquals("610433781234", AppHelper.formatCardWithDashes("610433781234")) // too short: as given
        assertEquals("", AppHelper.formatCardWithDashes(null))
    }

    @Test
    fun mobileNumbersInEveryWrittenForm() {
        // The same mobile is accepted with a leading 0, with +98 and spaces, with 0098 and with
        // 98.
        listOf("09121234567", "+98 912 123 4567", "00989121234567", "989121234567").forEach { assertTrue(it, AppHelper.isMobilePhone(it)) }
        // Rejected: ten digits, a landline with 021, a mobile without its leading 0, and a
        // landline written with +98.
        listOf("0912123456", "02112345678", "9121234567", "+98 21 1234 5678").forEach { assertFalse(it, AppHelper.isMobilePhone(it)) }
    }
}
