/*
 * Provides TextView extensions for centering text, making single-line pill labels and applying a
 * text appearance style across API levels.
 */
package app.views

import android.os.Build
import android.view.Gravity
import android.widget.TextView
import androidx.annotation.StyleRes

fun TextView.centerText() {
    // textAlignment exists only from API 17. gravity is set on every level, so older devices still
    // center the text.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        textAlignment = TextView.TEXT_ALIGNMENT_CENTER
    }
    gravity = Gravity.CENTER
}

/** A one-line label without the font's extra top and bottom padding. */
fun TextView.setupPill() {
    setSingleLine()
    includeFontPadding = false
}

fun TextView.setTextAppearanceCompat(@StyleRes resId: Int) {
    // Below API 23 only the deprecated overload that takes a Context exists.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        @Suppress("DEPRECATION")
        setTextAppearance(context, resId)
    } else {
        setTextAppearance(resId)
    }
}
