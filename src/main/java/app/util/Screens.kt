package app.util

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.RadioGroup
import androidx.annotation.ColorInt
import androidx.annotation.FontRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import org.jetbrains.anko.internals.AnkoInternals

/** Intents for an activity class, with extras from key/value pairs. */
object IntentUtils {
    fun createIntent(context: Context, clazz: Class<*>, params: Array<out Pair<String, Any?>> = emptyArray()): Intent =
        AnkoInternals.createIntent(context, clazz, params)

    fun newIntent(context: Context, clazz: Class<*>): Intent = createIntent(context, clazz)
}

object ScreenUtils {
    fun getScreenWidth(context: Context) = context.resources.displayMetrics.widthPixels
}

/** Text drawn into bitmaps (for home-screen widgets) and views shown as dialogs. */
object BitmapTextUtils {
    /**
     * [text] drawn on a transparent [width] x [height] dp bitmap at [textSize] sp in [color] and
     * [font], placed by the horizontal part of [gravity] (a Gravity value), vertically centred.
     */
    fun createTextBitmap(
        context: Context, text: String, width: Int, height: Int, textSize: Int,
        @ColorInt color: Int, @FontRes font: Int, gravity: Int
    ): Bitmap {
        val metrics = context.resources.displayMetrics
        val bitmap = Bitmap.createBitmap((width * metrics.density).toInt(), (height * metrics.density).toInt(), Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = color
            this.textSize = textSize * metrics.scaledDensity
            typeface = ResourcesCompat.getFont(context, font)
            textAlign = when (gravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
                Gravity.CENTER_HORIZONTAL -> Paint.Align.CENTER
                Gravity.RIGHT, Gravity.END -> Paint.Align.RIGHT
                else -> Paint.Align.LEFT
            }
        }
        val x = when (paint.textAlign) {
            Paint.Align.CENTER -> bitmap.width / 2f
            Paint.Align.RIGHT -> bitmap.width.toFloat()
            else -> 0f
        }
        val y = bitmap.height / 2f - (paint.descent() + paint.ascent()) / 2f
        Canvas(bitmap).drawText(text, x, y, paint)
        return bitmap
    }

    /** A dialog holding [view], not yet shown. */
    fun toDialog(context: Context, view: View): Dialog? = AlertDialog.Builder(context).setView(view).create()

    fun showDialog(context: Context, view: View): Dialog? = toDialog(context, view)?.apply { show() }
}

fun Context.createTextBitmap(text: String, width: Int, height: Int, textSize: Int, @ColorInt color: Int, @FontRes font: Int, gravity: Int) =
    BitmapTextUtils.createTextBitmap(this, text, width, height, textSize, color, font, gravity)

fun Context.buildDialog(view: View) = BitmapTextUtils.toDialog(this, view)
fun Context.createDialog(view: View) = BitmapTextUtils.toDialog(this, view)
/** A dialog holding [view], shown: its callers only dismiss it. */
fun Context.createAlertDialog(view: View) = BitmapTextUtils.showDialog(this, view) as AlertDialog?

/** Opens [url] in an app that can view it; false when there is none. */
fun Context.openUrl(url: String, newTask: Boolean): Boolean = try {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply { if (newTask) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
    true
} catch (e: ActivityNotFoundException) {
    false
}

fun View.string(@StringRes res: Int): String = context.getString(res)

fun RadioGroup.onRadioCheckedChange(listener: (RadioGroup, Int) -> Unit) = setOnCheckedChangeListener(listener)

// Event parameters for the analytics bundles.
fun Bundle.put(key: String, value: String?) = putString(key, value)
fun Bundle.putValue(key: String, value: String?) = putString(key, value)
fun Bundle.putParam(key: String, value: String?) = putString(key, value)

/** Stores [value] under [key] by its type; null and unsupported types are left out. */
fun Bundle.putIfValue(key: String, value: Any?) {
    when (value) {
        is String -> putString(key, value)
        is Int -> putInt(key, value)
        is Long -> putLong(key, value)
        is Boolean -> putBoolean(key, value)
    }
}

/** Random identifiers of letters and digits. */
object IdGenerator {
    private const val CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
    private val random = java.security.SecureRandom()

    fun randomString(length: Int): String = String(CharArray(length) { CHARS[random.nextInt(CHARS.length)] })
    fun generateId(length: Int): String = randomString(length)
}
