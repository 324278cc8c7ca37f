/*
 * Extends HSTextView to draw a bottom underline in front of which the text is painted, plus an
 * optional icon at the right edge. Mode methods change only the paint's color and stroke width and
 * then redraw, so the underline reflects the last mode set.
 */
package ir.mimelin.android.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.pxFromIntAsFloat

@SuppressLint("ViewConstructor")
class ClickableTextView protected constructor(context: Context) : HSTextView(context,0,0f,0) {

    private var icon: Drawable? = null
    private var bounds: RectF = RectF()
    private var paint: Paint = Paint()
    private var errorColor = 0
    private var normalColor = 0
    private var selectedColor = 0

    override fun onDraw(canvas: Canvas?) {
        canvas?.apply {
            // The line is centered on y = measuredHeight minus pxFromIntAsFloat(1); with a 2-pixel
            // stroke it covers the last two pixel rows.
            drawLine(
                0f,
                measuredHeight - pxFromIntAsFloat(1),
                measuredWidth.toFloat(),
                measuredHeight - pxFromIntAsFloat(1),
                paint
            )
            icon?.draw(this)
        }
        // super.onDraw runs after the line and icon, so the text is painted over them.
        super.onDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The icon occupies a 24dp square at the right edge, from 12dp to 36dp down; it is
        // recomputed on every size change because it depends on w.
        icon?.setBounds(
            w - 24.dpToPxCeilInt(),
            12.dpToPxCeilInt(),
            w,
            36.dpToPxCeilInt()
        )
        bounds.set(0f, 0f, w.toFloat(), h.toFloat())
        invalidate()
    }

    /**
     * Error and selected modes draw a 2-pixel line, while normal mode draws 1 pixel.
     */
    fun setErrorMode() {
        paint.color = errorColor
        paint.strokeWidth = pxFromIntAsFloat(2)
        invalidate()
    }

    fun setNormalMode() {
        paint.color = normalColor
        paint.strokeWidth = pxFromIntAsFloat(1)
        invalidate()
    }

    fun setSelectedMode() {
        paint.color = selectedColor
        paint.strokeWidth = pxFromIntAsFloat(2)
        invalidate()
    }
}
