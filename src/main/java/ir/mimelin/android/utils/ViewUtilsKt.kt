/*
 * Converts dp to pixels using the application context's display density, always rounding up. It
 * also offers extension aliases for those conversions, color and drawable lookups that branch on
 * API level, a list copy, and hex formatting of bytes.
 */
package ir.mimelin.android.utils

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import ir.mimelin.android.Base
import java.math.BigInteger
import java.security.NoSuchAlgorithmException

fun dpToPxCeil(dp: Float): Int {
    // Rounds up rather than to nearest. At density 2.75, 1.5 dp gives 4.125 and returns 5. Zero
    // returns 0 without reaching Base.
    return if (dp != 0f) Math.ceil((dp * Base.getInstance().applicationContext.resources.displayMetrics.density).toDouble()).toInt()
    else 0
}

fun dpToPxCeilInt(dp: Int): Int {
    return if (dp == 0) 0 else Math.ceil((dp * Base.getInstance().applicationContext.resources.displayMetrics.density).toDouble()).toInt()
}

/**
 * The float result is still the rounded-up integer, for example 5.0 rather than 4.125.
 */
fun dpToPxAsFloat(dp: Float): Float = dpToPxCeil(dp).toFloat()

fun pxFromIntAsFloat(dp: Int): Float = dpToPxCeilInt(dp).toFloat()

// The callers write these conversions as extensions (8.dpToPxCeilInt(), 8.dpToPxCeilInt, 1.5f.dpToPxCeil()).
@JvmName("floatDpToPxCeil") fun Float.dpToPxCeil(): Int = dpToPxCeil(this)
@JvmName("intDpToPxCeilInt") fun Int.dpToPxCeilInt(): Int = dpToPxCeilInt(this)
/**
 * Property forms with the same result as the function forms, so 8.dpToPxCeilInt and 8.dpPXInt are
 * equal.
 */
val Int.dpToPxCeilInt: Int get() = dpToPxCeilInt(this)
val Int.dpPXInt: Int get() = dpToPxCeilInt(this)
@JvmName("floatDpToPxAsFloat") fun Float.dpToPxAsFloat(): Float = dpToPxAsFloat(this)
@JvmName("intPxFromIntAsFloat") fun Int.pxFromIntAsFloat(): Float = pxFromIntAsFloat(this)
val Int.pxFromIntAsFloat: Float get() = pxFromIntAsFloat(this)

@ColorInt
fun Context.getColorCompat(@ColorRes color: Int): Int {
    // From M on, color attributes resolve against this context's theme; below M the theme is not
    // used.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) getResources().getColor(color, theme)
    else getResources().getColor(color)
}

/** The same lookup called with the context as the first argument. */
@ColorInt
@JvmName("getColorCompatOf")
fun getColorCompat(context: Context, @ColorRes color: Int): Int = context.getColorCompat(color)

@ColorInt
fun View.getColorCompat(@ColorRes color: Int): Int = context.getColorCompat(color)

fun Context.getColorStateListCompat(@ColorRes color: Int): ColorStateList {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) getResources().getColorStateList(color, theme)
    else getResources().getColorStateList(color)
}

/**
 * A missing resource yields null instead of a Resources.NotFoundException, so callers must handle
 * null.
 */
fun Context.getDrawableCompat(@DrawableRes drawable: Int): Drawable? {
    var drawableDefined: Drawable? = null
    try {
        drawableDefined = AppCompatResources.getDrawable(this, drawable)
    } catch (e: Resources.NotFoundException) {
    }

    return drawableDefined
}

/** The same lookup called with the context as the first argument. */
@JvmName("getDrawableCompatOf")
fun getDrawableCompat(context: Context, @DrawableRes drawable: Int): Drawable? = context.getDrawableCompat(drawable)


/**
 * Sets sets a tint on the drawable
 *
 * For compatibility reasons since [Drawable.setTint] is only available on api level 21 or higher,
 * this method should be used instead of the platform-provided one.
 */
fun Drawable.setDrawableTint(@ColorInt color: Int) {
    // Below LOLLIPOP nothing happens and the drawable keeps its own colors.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) setTint(color)
}

/**
 * Builds a new list, so changes to it do not touch the source list; the elements themselves are
 * shared.
 */
fun <T> List<T>.toMutableArrayList(): ArrayList<T> = ArrayList<T>().also { it.addAll(this) }

@Throws(NoSuchAlgorithmException::class)
fun bytesToHex(bytes: ByteArray): String {
    // Signum 1 reads the bytes as a positive number, but leading zero bytes vanish from the hex
    // text.
    var hex = BigInteger(1, bytes).toString(16)

    // Restores the lost leading zeros. For bytes 00 0F the hex is "f" and padding is 3, so the
    // result is "000f". An empty array gives "0" and negative padding, so "0" is returned.
    val paddingLength = bytes.size * 2 - hex.length
    return if (paddingLength > 0)
        String.format("%0" + paddingLength + "d", 0) + hex
    else
        hex
}
