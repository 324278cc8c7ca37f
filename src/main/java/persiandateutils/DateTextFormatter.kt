package persiandateutils

import app.util.toPersianDigits

/**
 * Date texts as the date picker shows them: in Persian digits.
 */
object DateTextFormatter {

    fun format(text: String): String = text.toPersianDigits()
}
