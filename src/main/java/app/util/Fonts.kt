/*
 * Exposes FontUtils' fonts as plain functions, Context extension functions and Context extension
 * properties, each one forwarding to FontUtils with the context. Because the fonts come from
 * FontUtils, every form returns whatever FontUtils returns for that context.
 */
package app.util

import android.content.Context
import android.graphics.Typeface
import androidx.annotation.FontRes

// FontUtils' cached app fonts, in the forms the screens call them.

fun getBoldFont(context: Context) = FontUtils.getBoldFont(context)
fun getMediumFont(context: Context) = FontUtils.getMediumFont(context)
fun getRegularFont(context: Context) = FontUtils.getRegularFont(context)
fun getLightFont(context: Context) = FontUtils.getLightFont(context)

/**
 * On the JVM, Context.getBoldFont() and getBoldFont(context) would compile to the same static
 * method of this file's class, so the JvmName gives the extension a distinct name; the three below
 * do the same.
 */
@JvmName("boldFontOf")
fun Context.getBoldFont() = FontUtils.getBoldFont(this)
@JvmName("mediumFontOf")
fun Context.getMediumFont() = FontUtils.getMediumFont(this)
@JvmName("regularFontOf")
fun Context.getRegularFont() = FontUtils.getRegularFont(this)
@JvmName("lightFontOf")
fun Context.getLightFont() = FontUtils.getLightFont(this)
/**
 * Same font as Context.getMediumFont(), under a second name.
 */
fun Context.mediumFont() = FontUtils.getMediumFont(this)

/**
 * A property compiles to a getter named getGetMediumFont, so it needs no JvmName next to the
 * functions of the same name.
 */
val Context.getMediumFont: Typeface? get() = FontUtils.getMediumFont(this)
val Context.getRegularFont: Typeface? get() = FontUtils.getRegularFont(this)
/**
 * Reads FontUtils.getBoldAltFont.
 */
val Context.boldAltIranYekanNum: Typeface? get() = FontUtils.getBoldAltFont(this)

fun Context.loadFont(@FontRes font: Int) = FontUtils.loadFont(this, font)
