/*
 * Draws a fixed-size badge: a filled shape with only its bottom corners rounded and bold centered
 * text on top. The init block sets up the paints once. onMeasure forces the view's size and
 * computes boundsRect. onDraw then builds the shape from boundsRect on every pass, so it relies on
 * a measure pass having run first. The text field is read on each draw.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.text.TextPaint
import android.view.View
import ir.mimelin.android.R
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.getColorCompat
import ir.mimelin.android.utils.pxFromIntAsFloat
import app.util.FontUtils

class DiscountView(context: Context) : View(context) {
    var text = ""
    /**
     * Radius for the bottom corners, used by onDraw for both x and y.
     */
    val cornerRadius = 18.pxFromIntAsFloat
    val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    val boundsRect = RectF()
    val fullRect = RectF()
    val clipPath = Path()
    val outlinePath = Path()
    val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    val textColor = context.getColorCompat(R.color.discount_view_text_color)
    val fillColor = context.getColorCompat(R.color.discount_view_fill_color)
    init {
        fillPaint.apply {
            color = fillColor
            style = Paint.Style.FILL
        }
        textPaint.apply {
            textSize = 12.pxFromIntAsFloat
            color = textColor
            typeface = FontUtils.getBoldFont(context)
            textAlign = Paint.Align.CENTER
        }

        strokePaint.apply {
            color = fillColor
            alpha = 180
            style = Paint.Style.STROKE
            strokeWidth = 3.pxFromIntAsFloat
        }

    }


    /**
     * With a null canvas nothing is drawn.
     */
    override fun onDraw(canvas: Canvas?) {
        // addRoundRect appends to the path, so the path is reset on each draw to stop shapes from
        // piling up.
        clipPath.reset()
        outlinePath.reset()
        // Only the bottom corners are rounded
        clipPath.addRoundRect(
            boundsRect,
            floatArrayOf(
                0f,
                0f,
                0f,
                0f,
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius,
            ),
            Path.Direction.CW
        )
        canvas?.drawPath(clipPath, fillPaint)
        // The baseline is shifted so the glyphs sit centered vertically. With ascent -11 and
        // descent 3, (3 + -11) / 2 = -4, so the baseline lands at centerY + 4.
        val textHeight = boundsRect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2
        canvas?.drawText(text, boundsRect.centerX(), textHeight, textPaint)
    }

    /**
     * The parent's specs are ignored and the size is fixed with EXACTLY.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(42.dpToPxCeilInt, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(44.dpToPxCeilInt, MeasureSpec.EXACTLY)
        )
        // The drawn shape is inset 3 units on each side and leaves 4 units below, inside the full
        // measured area.
        boundsRect.set(3.pxFromIntAsFloat, 0f, 39.pxFromIntAsFloat, 40.pxFromIntAsFloat)
        fullRect.set(0f, 0f, 42.pxFromIntAsFloat, 44.pxFromIntAsFloat)
    }
}
