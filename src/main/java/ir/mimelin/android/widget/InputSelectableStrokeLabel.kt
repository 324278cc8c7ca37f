/*
 * Draws a rounded background over the label's full size, with corner radius 12, using
 * backgroundPaint beneath the text; onSizeChanged keeps rectF equal to the current size.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.widget.TextView
import ir.mimelin.android.utils.pxFromIntAsFloat

class InputSelectableStrokeLabel(context: Context) : TextView(context) {


    lateinit var backgroundPaint: Paint
        private set
    lateinit var rectF: RectF
        private set

    init {
        backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        rectF = RectF()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        rectF.set(0f, 0f, w.toFloat(), h.toFloat())
    }


    override fun onDraw(canvas: Canvas?) {
        // The background is drawn before super.onDraw, so the text is painted over it.
        canvas?.drawRoundRect(rectF, 12.pxFromIntAsFloat(), 12.pxFromIntAsFloat(), backgroundPaint)
        super.onDraw(canvas)
    }
}
