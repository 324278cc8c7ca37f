/*
 * Extends Context and String with helpers that resolve a theme attribute to its resource id, set
 * the status bar colour on activities, and convert digits between ASCII and the Arabic-Indic or
 * Persian forms.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

/**
 * With resolveRefs set to true, references are followed to the final resource. The id is 0 when
 * the attribute is missing or is not a reference.
 */
@DrawableRes
fun Context.resolveThemeAttrId(@AttrRes attr: Int): Int {
    val tv = TypedValue()
    theme.resolveAttribute(attr, tv, true)
    return tv.resourceId
}

fun Context.setStatusBarColor2(@ColorInt color: Int) {
    if (this is Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        this.window.statusBarColor = color
    }
}

/**
 * Both Arabic-Indic digit sets map to ASCII, and all other characters are left as they are.
 */
fun String.toLatinDigits(): String {
    return this.replace("٠", "0")
        .replace("١", "1")
        .replace("٢", "2")
        .replace("٣", "3")
        .replace("٤", "4")
        .replace("٥", "5")
        .replace("٦", "6")
        .replace("٧", "7")
        .replace("٨", "8")
        .replace("٩", "9")
        .replace("۰", "0")
        .replace("۱", "1")
        .replace("۲", "2")
        .replace("۳", "3")
        .replace("۴", "4")
        .replace("۵", "5")
        .replace("۶", "6")
        .replace("۷", "7")
        .replace("۸", "8")
        .replace("۹", "9")
}

fun String.toPersianDigits(): String {
    return this.replace("0", "۰")
        .replace("1", "۱")
        .replace("2", "۲")
        .replace("3", "۳")
        .replace("4", "۴")
        .replace("5", "۵")
        .replace("6", "۶")
        .replace("7", "۷")
        .replace("8", "۸")
        .replace("9", "۹")
}
