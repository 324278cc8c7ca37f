// Stand-in for Splitties resources (splitties.resources), which no registry here serves: colours and
// dimensions read from resources.
package splitties.resources

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat

/** The colour of [colorRes] in this context's theme. */
fun Context.color(colorRes: Int): Int = ContextCompat.getColor(this, colorRes)
fun View.color(colorRes: Int): Int = context.color(colorRes)

/** The dimension [dimenRes] in pixels, as a float. */
fun Context.dimen(dimenRes: Int): Float = resources.getDimension(dimenRes)

/** The dimension [dimenRes] in whole pixels, rounded to the nearest. */
fun Context.dimenPxSize(dimenRes: Int): Int = resources.getDimensionPixelSize(dimenRes)
fun View.dimenPxSize(dimenRes: Int): Int = context.dimenPxSize(dimenRes)
