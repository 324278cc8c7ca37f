// Stand-in for Splitties dimensions (splitties.dimensions), which no registry here serves: density
// independent pixels to pixels.
package splitties.dimensions

import android.content.Context
import android.view.View

/** [value] dp in pixels as a float. */
fun Context.dp(value: Int): Float = value * resources.displayMetrics.density
fun View.dp(value: Int): Float = context.dp(value)
fun View.dipf(value: Int): Float = context.dp(value)

/** [value] dp in whole pixels, truncated. */
fun Context.dip(value: Int): Int = dp(value).toInt()
fun View.dip(value: Int): Int = context.dip(value)

/** [value] dp in pixels as a float. */
fun Context.dip(value: Float): Float = value * resources.displayMetrics.density
fun View.dip(value: Float): Float = context.dip(value)
