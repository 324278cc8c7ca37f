/*
 * Gathers formatting and validation helpers in one object. A Gregorian-to-Persian date converter
 * feeds the Persian date and timestamp formatters. Number and card-number formatting, two-part
 * styled spans sized through spToPx, Base64 and 12-hour time conversion, Iranian phone and Sheba
 * checks, and two dialog builders sit alongside it. Each date formatter builds a fresh PersianDate
 * and reads its day, month, year or month name, so calls share no state. Several helpers return an
 * empty string, "-" or their input instead of throwing on null, blank or unparsable input.
 */
package app.util

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Typeface
import android.provider.Settings
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.format.DateFormat
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorInt
import androidx.appcompat.app.AlertDialog
import app.binding.ButtonsBinding
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.helper.CustomTypefaceSpan
import ir.mimelin.android.helper.MobileOperator
import imagepicker.ImagePicker
import java.math.BigInteger
import java.nio.charset.StandardCharsets
import java.text.NumberFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object AppHelper {
    // Converts a Gregorian date to the Persian (Jalali) calendar.
    class PersianDate(MiladiDate: Date) {
        /**
         * convertFromGregorian is the only writer of these fields, and init runs it, so results
         * are ready as soon as the object is built; the name fields stay empty when no when branch
         * matches.
         */
        var day = 0
            private set
        var month = 0
            private set
        var year = 0
            private set
        var weekdayName = ""
            private set
        var monthName = ""
            private set

        init {
            convertFromGregorian(MiladiDate)
        }

        /**
         * Works from the day of the Gregorian year: gdm and gdmL hold the days before each month
         * in a common and a leap year. The deprecated Date getters give year minus 1900, a
         * zero-based month, the day of month and the weekday. Days after the new-year day fall in
         * Persian year gy - 621, and earlier days fall in months 10 to 12 of gy - 622. Example: 21
         * March 2023 gives 59 + 21 = 80 and k = 1, so month 1, day 1, year 1402.
         */
        fun convertFromGregorian(date: Date) {
            val gy = date.year + 1900
            val gm = date.month + 1
            val gd = date.date
            val weekDay = date.day
            val gdm = intArrayOf(0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334)
            val gdmL = intArrayOf(0, 31, 60, 91, 121, 152, 182, 213, 244, 274, 305, 335)
            // day of the Gregorian year on which the Persian year starts
            var nowruzDay = 79
            // Years not divisible by four use the common-year table and a start day of 79.
            if (gy % 4 != 0) {
                day = gdm[gm - 1] + gd
                if (day > 79) {
                    val k = day - 79
                    // The first six Persian months have 31 days, covering k up to 186. An exact
                    // multiple of 31 is the last day of month k / 31, so k = 62 gives month 2, day
                    // 31.
                    if (k <= 186) {
                        if (k % 31 == 0) {
                            month = k / 31
                            day = 31
                        } else {
                            month = k / 31 + 1
                            day = k % 31
                        }
                        year = gy - 621
                    } else {
                        // Past day 186 the months have 30 days and are counted from month 7, so k
                        // = 187 gives day 1 and month 0 + 7 = 7.
                        day = k - 186
                        if (day % 30 == 0) {
                            month = day / 30 + 6
                            day = 30
                        } else {
                            month = day / 30 + 7
                            day %= 30
                        }
                        year = gy - 621
                    }
                } else {
                    // Before the new year, the day count is shifted so months 10 to 12 of the
                    // previous Persian year can be found in 30-day steps. For 1 January 2023 this
                    // gives 1 + 10 = 11, so month 10, day 11, year 1401.
                    day += if (gy > 1996 && gy % 4 == 1) 11 else 10
                    if (day % 30 == 0) {
                        month = day / 30 + 9
                        day = 30
                    } else {
                        month = day / 30 + 10
                        day %= 30
                    }
                    year = gy - 622
                }
            } else {
                day = gdmL[gm - 1] + gd
                if (gy < 1996) {
                    nowruzDay = 80
                }
                // Same 31-day and 30-day splitting as the common-year branch, counted from
                // nowruzDay, which is 80 for leap years before 1996.
                if (day > nowruzDay) {
                    val k = day - nowruzDay
                    if (k <= 186) {
                        if (k % 31 == 0) {
                            month = k / 31
                            day = 31
                        } else {
                            month = k / 31 + 1
                            day = k % 31
                        }
                        year = gy - 621
                    } else {
                        day = k - 186
                        if (day % 30 == 0) {
                            month = day / 30 + 6
                            day = 30
                        } else {
                            month = day / 30 + 7
                            day %= 30
                        }
                        year = gy - 621
                    }
                } else {
                    day += 10
                    if (day % 30 == 0) {
                        month = day / 30 + 9
                        day = 30
                    } else {
                        month = day / 30 + 10
                        day %= 30
                    }
                    year = gy - 622
                }
            }
            // Month values outside 1 to 12 leave monthName as it was.
            when (month) {
                1 -> monthName = "فروردين"
                2 -> monthName = "ارديبهشت"
                3 -> monthName = "خرداد"
                4 -> monthName = "تير"
                5 -> monthName = "مرداد"
                6 -> monthName = "شهريور"
                7 -> monthName = "مهر"
                8 -> monthName = "آبان"
                9 -> monthName = "آذر"
                10 -> monthName = "دي"
                11 -> monthName = "بهمن"
                12 -> monthName = "اسفند"
                else -> {

                }
            }
            // weekDay follows Date.getDay, which runs from 0 for Sunday to 6 for Saturday.
            when (weekDay) {
                0 -> weekdayName = "يکشنبه"
                1 -> weekdayName = "دوشنبه"
                2 -> weekdayName = "سه شنبه"
                3 -> weekdayName = "چهارشنبه"
                4 -> weekdayName = "پنج شنبه"
                5 -> weekdayName = "جمعه"
                6 -> weekdayName = "شنبه"
                else -> {

                }
            }

        }

    }

    /**
     * Uses US grouping, so 1234567 becomes "1,234,567". Any exception while formatting, such as
     * the one NumberFormat raises for a null value, is swallowed and an empty string is returned.
     */
    @JvmStatic
    fun formatWithGrouping(number: Long?): String {
        try {
            val formatter: NumberFormat =
                NumberFormat.getNumberInstance(Locale.US)
            return formatter.format(number)
        } catch (e: Exception) {

        }
        return ""
    }

    /**
     * formatPrice and fixed only forward a non-null amount to formatWithGrouping, and formatDate
     * forwards to formatPersianDateFull.
     */
    fun formatPrice(amount: Long): String = formatWithGrouping(amount)

    fun fixed(amount: Long): String = formatWithGrouping(amount)

    fun formatDate(date: Date): String = formatPersianDateFull(date)

    /** The amount and its currency label joined, each with its own colour, font and size. */
    fun createTwoStyleSpan(
        startString: String, endString: String,
        @ColorInt startColor: Int, @ColorInt endColor: Int,
        startTypeface: Typeface?, endTypeface: Typeface?,
        startFontSize: Float, endFontSize: Float
    ): SpannableStringBuilder = buildSpannedJoined(
        startString, endString, startColor, endColor, startTypeface, endTypeface, startFontSize, endFontSize
    )!!

    /**
     * scaledDensity is density times the user's font scale, so dividing by fontScale cancels that
     * scale. With density 3 and fontScale 1.3, 14 sp gives 14 * 3.9 / 1.3 = 42 px, the same as at
     * fontScale 1.
     */
    fun spToPx(sp: Float): Float {
        val resources: Resources = Base.get().getResources()
        return sp * resources.displayMetrics.scaledDensity / Configuration(resources.configuration).fontScale
    }

    /**
     * Joins the strings with one space and styles each side separately, leaving the space
     * unstyled. For "100" and "USD" the first span covers indices 0 to 3 and the second 4 to 7.
     * SPAN_EXCLUSIVE_INCLUSIVE gives text appended at a span's end that span's style.
     */
    fun buildSpannedWithSpace(
        startString: String, endString: String,
        @ColorInt startColor: Int, @ColorInt endColor: Int,
        startTypeface: Typeface?, endTypeface: Typeface?,
        startFontSize: Float, endFontSize: Float
    ): SpannableStringBuilder {
        val text = String.format("%s %s", startString, endString)
        val spannableStringBuilder = SpannableStringBuilder(text)
        var textSize = spToPx(startFontSize)
        spannableStringBuilder.setSpan(
            CustomTypefaceSpan("", startTypeface, textSize, startColor),
            0,
            startString.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        textSize = spToPx(endFontSize)
        spannableStringBuilder.setSpan(
            CustomTypefaceSpan("", endTypeface, textSize, endColor),
            startString.length + 1,
            spannableStringBuilder.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        return spannableStringBuilder
    }

    /**
     * Works like buildSpannedWithSpace but has no separator, so the second span starts exactly at
     * startString.length. The code here never returns null, which the !! in createTwoStyleSpan
     * depends on.
     */
    fun buildSpannedJoined(
        startString: String,
        endString: String,
        @ColorInt startColor: Int,
        @ColorInt endColor: Int,
        startTypeface: Typeface?,
        endTypeface: Typeface?,
        startFontSize: Float,
        endFontSize: Float
    ): SpannableStringBuilder? {
        val text = String.format("%s%s", startString, endString)
        val spannableStringBuilder = SpannableStringBuilder(text)
        var textSize = spToPx(startFontSize)
        spannableStringBuilder.setSpan(
            CustomTypefaceSpan("", startTypeface, textSize, startColor),
            0,
            startString.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        textSize = spToPx(endFontSize)
        spannableStringBuilder.setSpan(
            CustomTypefaceSpan(
                "",
                endTypeface,
                textSize,
                endColor
            ),
            startString.length,
            spannableStringBuilder.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        return spannableStringBuilder
    }

    /**
     * The pattern takes the last 13 to 16 digits as four groups and keeps anything before them;
     * input whose end does not match comes back unchanged. Example: "1234567812345678" becomes
     * "1234-5678-1234-5678". Null or empty input gives an empty string.
     */
    fun formatCardWithDashes(cardNumber: String?): String {
        if (cardNumber == null) return ""
        return if (cardNumber != "")
            cardNumber.replace(
                "([0-9]{4})([0-9]{4})([0-9]{4})([0-9]{1,4})$".toRegex(),
                "$1-$2-$3-$4"
            )
        else
            ""
    }

    /**
     * Same grouping as formatCardWithDashes, with four spaces between groups.
     */
    fun formatCardWithWideSpaces(cardNumber: String?): String {
        if (cardNumber == null) return ""
        return if (cardNumber != "")
            cardNumber.replace(
                "([0-9]{4})([0-9]{4})([0-9]{4})([0-9]{1,4})$".toRegex(),
                "$1    $2    $3    $4"
            )
        else
            ""
    }

    /**
     * Same grouping with single spaces, for example "1234 5678 1234 5678".
     */
    fun formatCardWithSpaces(cardNumber: String?): String {
        if (cardNumber == null) return ""
        return if (cardNumber != "")
            cardNumber.replace(
                "([0-9]{4})([0-9]{4})([0-9]{4})([0-9]{1,4})$".toRegex(),
                "$1 $2 $3 $4"
            )
        else
            ""
    }

    /**
     * Decodes with Android's DEFAULT flags and reads the bytes as UTF-8. Malformed input makes
     * Base64.decode throw IllegalArgumentException, and nothing here catches it.
     */
    fun decodeBase64(data: String): String {
        return String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8)
    }

    /**
     * With DEFAULT flags the output is wrapped into lines and ends with a newline, which
     * decodeBase64 accepts on the way back.
     */
    fun encodeBase64(data: String): String {
        return Base64.encodeToString(
            data.toByteArray(StandardCharsets.UTF_8),
            Base64.DEFAULT
        )
    }

    /**
     * Expects "h:mm AM" or "h:mm PM" with a single space. PM takes hour mod 12 plus 12, so "1:05
     * PM" becomes "13:05" and "12:30 PM" stays "12:30". AM takes hour mod 12 and zero-pads it, so
     * "12:15 AM" becomes "00:15". A parse failure, or a second token other than AM or PM, returns
     * the text unchanged.
     */
    fun convertTo24Hour(time: String): String {
        if (!time.contains("PM") && !time.contains("AM")) {
            return time
        }
        try {
            val keys = time.split(" ")
            if (keys[1] == "PM") {
                val timeKeys = keys[0].split(":")
                val hour = timeKeys[0].toInt() % 12 + 12
                val min = timeKeys[1].toInt()
                return "$hour:${if (min < 10) "0$min" else min.toString()}"
            }
            if (keys[1] == "AM") {
                val timeKeys = keys[0].split(":")
                val hour = timeKeys[0].toInt() % 12
                val min = timeKeys[1].toInt()
                return "${if (hour < 10) "0$hour" else hour.toString()}:${if (min < 10) "0$min" else min.toString()}"
            }
        } catch (e: Exception) {

        }
        return time
    }

    /**
     * Reads ANDROID_ID through the content resolver of Base.get(), and the lint suppression covers
     * reading that identifier.
     */
    @SuppressLint("HardwareIds")
    fun getAndroidId(): String {
        return Settings.Secure.getString(
            Base.get().getContentResolver(),
            Settings.Secure.ANDROID_ID
        )
    }

    /**
     * Treats the value as milliseconds since the epoch; the locale only selects the calendar
     * instance and does not change the instant.
     */
    fun toDate(unix: Long): Date {
        val calendar: Calendar = Calendar.getInstance(Locale.ENGLISH)
        calendar.setTimeInMillis(unix)
        return calendar.time
    }

    /**
     * Both halves parse the same string as epoch milliseconds, giving for example "02/01/01
     * 13:05". The two spaces appear because formatTime's pattern begins with a space. A
     * non-numeric string yields "-".
     */
    fun formatTimestamp(currentTimeMillis: String): String {
        return try {
            formatShortPersianDate(toDate(currentTimeMillis.toLong())) + " " + formatTime(currentTimeMillis)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            "-"
        }
    }

    /**
     * Gives the zero-padded Persian day followed by the month name, so day 5 becomes "05" and then
     * the name.
     */
    fun formatPersianDayMonth(date: Date): String {
        val fa = Locale("en_US")
        val persianDate = PersianDate(date)
        return "${String.format(fa, "%02d", persianDate.day)} ${persianDate.monthName}"
    }

    /**
     * Drops the first two digits of the year, so 1402 becomes "02", and then adds a two-digit
     * month and day, for example "02/01/05".
     */
    fun formatShortPersianDate(date: Date): String {
        val fa = Locale("en_US")
        val persianDate = PersianDate(date)
        return "${persianDate.year.toString().substring(2)}/" +
                "${String.format(fa, "%02d", persianDate.month)}/" +
                String.format(fa, "%02d", persianDate.day)
    }

    /**
     * Shows the full Persian year with a two-digit month and day, for example "1402/01/05".
     */
    fun formatPersianDateFull(date: Date): String {
        val fa = Locale("en_US")
        val persianDate = PersianDate(date)
        return "${persianDate.year}/" +
                "${String.format(fa, "%02d", persianDate.month)}/" +
                String.format(fa, "%02d", persianDate.day)
    }

    /**
     * Formats epoch milliseconds as 24-hour time in the calendar's default time zone, with a
     * leading space, for example " 13:05". A non-numeric string throws NumberFormatException to
     * the caller.
     */
    fun formatTime(time: String): String {
        return DateFormat.format(
            " HH:mm",
            Calendar.getInstance(Locale.ENGLISH).apply { timeInMillis = time.toLong() }
        ).toString()
    }

    /**
     * Spaces are removed and a "0098" prefix becomes "98". Numbers starting with "+98" or "98"
     * lose every '+' and must be 98, then 9, then nine digits. Numbers starting with "09" must
     * have 11 digits. "0912 345 6789" and "+989123456789" both pass, and any other prefix fails.
     */
    fun isMobilePhone(phone: String): Boolean {
        val regexMobile = "^09[0-9]{2}[0-9]{3}[0-9]{4}$"
        val regexInternationalPlus = "^989[0-9]{2}[0-9]{3}[0-9]{4}$"

        val tmp = phone.replace(" ", "")
        val input =
            if (tmp.startsWith("0098")) tmp.replaceFirst("0098", "98") else tmp
        if (input.startsWith("+98") || input.startsWith("98")) {
            val no = input.replace("+", "")
            return regexInternationalPlus.toRegex().matches(no)
        } else if (input.startsWith("09")) {
            return regexMobile.toRegex().matches(input)
        }
        return false
    }

    /**
     * True when the number passes either isLandline or isMobilePhone.
     */
    fun isValidPhone(telephone: String): Boolean {
        return isLandline(telephone) || isMobilePhone(telephone)
    }

    /**
     * The length check runs first, and the regex leaves only digits after the prefix, so
     * BigInteger can always parse the rearranged string.
     */
    fun isValidSheba(sheba: String): Boolean {
        if (sheba.length != 26) {
            return false
        }
        if (sheba.matches("^IR[0-9]{24}$".toRegex())) {
            // IBAN check: country code (IR = 1827) and check digits move to the end, remainder mod 97 must be 1
            val shebaMod = sheba.substring(4, sheba.length) + "1827" + sheba.substring(2, 4)
            val b = BigInteger(shebaMod).mod(BigInteger("97"))
            return b.compareTo(BigInteger("1")) == 0
        }
        return false
    }

    /**
     * MobileOperator.fromPhone must report MOKHABERAT for the space-stripped number. After that it
     * must have 11 digits: 0, two digits from 1 to 8, then eight more digits.
     */
    fun isLandline(telephone: String): Boolean {
        val regex = "^0[1-8]{2}[0-9]{4}[0-9]{4}$"
        return if (MobileOperator.fromPhone(telephone
                .replace(" ", "")) == MobileOperator.MOKHABERAT
        ) {
            telephone.replace(" ", "").matches(regex.toRegex())
        } else false
    }

    /**
     * The left container opens the picker with the camera, the right opens it with the gallery,
     * and the plain button only closes the dialog. Both picker paths use crop and
     * setMaxSize(1024), dismiss the dialog before starting, and pass the result code and Intent to
     * listener.
     */
    fun showImagePickerDialog(activity: Activity, listener: (Int, Intent?) -> Unit) {
        val buttonsBinding = ButtonsBinding.inflate(
            LayoutInflater.from(activity),
            null,
            false
        )
        val imagePicker = ImagePicker.newBuilder(activity)
            .enableCrop()
            .setMaxSize(1024)
        val dialog = AlertDialog.Builder(activity)
            .setView(buttonsBinding.root)
            .show()
        buttonsBinding.leftContainer.setOnClickListener {
            dialog.dismiss()
            imagePicker.useCamera().start { resultCode, data -> listener.invoke(resultCode, data) }
        }
        buttonsBinding.rightContainer.setOnClickListener {
            dialog.dismiss()
            imagePicker.useGallery().start { resultCode, data -> listener.invoke(resultCode, data) }
        }
        buttonsBinding.button.setOnClickListener { dialog.dismiss() }
    }

    /**
     * Wraps the inflated R.layout.custom_dialog through BitmapTextUtils.toDialog and makes any
     * returned dialog non-cancelable. An exception during inflation or wrapping gives null.
     */
    fun createDialog(context: Context): Dialog? {
        return try {
            val view = View.inflate(context, R.layout.custom_dialog, null)
            view.findViewById<View>(R.id.loading_img)
            BitmapTextUtils.toDialog(context, view).apply { this?.setCancelable(false) }
        } catch (e: Exception) {
            null
        }
    }
}
