package ir.mimelin.android.helper

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan
import ir.mimelin.android.Base
import app.util.FontUtils

/**
 * A custom TypefaceSpan that applies a font with support for bold, italic, and bold-italic styles.
 *
 * @param family The font family to apply.
 * @param newType The typeface to apply (regular, bold, italic, etc.).
 * @param textSize The text size to apply.
 * @param textColor The text color to apply.
 */
class CustomTypefaceSpan(
    family: String,
    @JvmField val newType: Typeface? = FontUtils.getRegularFont(Base.getInstance()),
    @JvmField val textSize: Float,
    @JvmField val textColor: Int = Color.BLACK
) : TypefaceSpan(family) {
    companion object {
        // Fakes bold/italic when the paint's current style has them but the new typeface does not
        private fun applyStyleTo(paint: Paint, typeface: Typeface, textSize: Float) {
            val oldStyle = paint.typeface?.style ?: 0
            val want = typeface.style
            // Styles the paint's old typeface had that the new one lacks. For example, old
            // BOLD_ITALIC (3) and new ITALIC (2) give 3 and not 2 = 1, so only bold is faked.
            val need = oldStyle and want.inv()
            if (need and Typeface.BOLD != 0) {
                paint.setFakeBoldText(true)
            }
            if (need and Typeface.ITALIC != 0) {
                // A negative skew slants glyphs to the right to imitate italic.
                paint.textSkewX = -0.25f
            }
            paint.setTypeface(typeface)
            paint.textSize = textSize
        }
    }

    /**
     * Color is always applied, but size and typeface change only when newType is non-null.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.color = textColor
        if (newType != null) {
            applyStyleTo(ds, newType, textSize)
        }
    }

    override fun updateMeasureState(paint: TextPaint) {
        paint.color = textColor
        if (newType != null) {
            applyStyleTo(paint, newType, textSize)
        }
    }
}
