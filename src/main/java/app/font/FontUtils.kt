/*
 * Loads a font resource through ResourcesCompat.getFont and returns its nullable Typeface.
 */
package app.font

import android.content.Context
import androidx.annotation.FontRes
import androidx.core.content.res.ResourcesCompat

object FontUtils {

    @JvmStatic
    fun loadFont(
        context: Context,
        @FontRes font: Int
    ) = ResourcesCompat.getFont(context, font)
}
