/*
 * Maps a position between 0 and 1 to a color between two ARGB colors. Each color is split once
 * into alpha, red, green and blue, and colorAt blends those channels linearly. At or beyond either
 * bound it returns the end color itself.
 */
package app.util

import android.graphics.Color
import androidx.annotation.ColorInt

class ArgbGradient(@ColorInt val startColor: Int, @ColorInt val endColor: Int) {

    private val startComponents = toArgbComponents(startColor)
    private val endComponents = toArgbComponents(endColor)

    private fun interpolate(startValue: IntArray, endValue: IntArray, fraction: Float): IntArray {

        val components = IntArray(4)

        // Each channel is the start value plus fraction times the difference, truncated toward
        // zero; alpha from 0 to 255 at 0.5 gives 127.
        components[0] = startComponents[0] + (fraction * (endValue[0] - startValue[0])).toInt()
        components[1] = startComponents[1] + (fraction * (endValue[1] - startValue[1])).toInt()
        components[2] = startComponents[2] + (fraction * (endValue[2] - startValue[2])).toInt()
        components[3] = startComponents[3] + (fraction * (endValue[3] - startValue[3])).toInt()

        return components
    }

    private fun toArgbComponents(@ColorInt color: Int): IntArray {

        return intArrayOf(
            Color.alpha(color),
            Color.red(color),
            Color.green(color),
            Color.blue(color)
        )
    }

    /**
     * Returns the color at the specified position
     *
     * @param position The relative position in the gradient of the desired color
     * @return The desired color as an ARGB integer
     */
    @ColorInt
    fun colorAt(position: Float): Int {

        return when {

            position <= 0.0f -> startColor
            position >= 1.0f -> endColor
            else -> interpolate(startComponents, endComponents, position).let { Color.argb(it[0], it[1], it[2], it[3]) }
        }
    }
}
