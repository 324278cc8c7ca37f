/*
 * Draws a clickable text label with a rounded border that starts hidden. The init block styles the
 * label and the border paint, onSizeChanged fits the border rectangle to the view, and onDraw
 * strokes that rectangle beneath the text.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.Gravity
import android.view.View
import ir.mimelin.android.utils.getColorCompat
import ir.mimelin.android.utils.pxFromIntAsFloat
import app.util.setPaddingInDp
import app.util.setRippleBackground

class PassengerItemBorderView(private val context: Context) : HSTextView(context, 2131296264, 12f, 2131099786) {

    /**
     * Border bounds. They stay empty until the first onSizeChanged, so no visible border is
     * stroked before layout.
     */
    val borderRect = RectF()
    val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        id = View.generateViewId()
        // Starts hidden. PassengerItemView.setInfoVisible later switches it between VISIBLE and
        // INVISIBLE, so its space stays reserved either way.
        visibility = View.INVISIBLE
        text = context.getString(2131952066)
        setPaddingInDp(this, 8, 4, 8, 4)
        gravity = Gravity.CENTER
        borderPaint.color = getColorCompat(context, 2131099786)
        borderPaint.style = Paint.Style.STROKE
        borderPaint.strokeWidth = 1F
        setRippleBackground(this)
        isClickable = true
    }

    override fun onDraw(canvas: Canvas?) {
        // The border is stroked before super.onDraw, so the text paints on top of it.
        canvas?.drawRoundRect(borderRect, pxFromIntAsFloat(4), pxFromIntAsFloat(4), borderPaint)
        super.onDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Insets by 1 px on each side so the 1 px stroke, which is centred on the rectangle edge,
        // stays inside the view. For example, w = 100 and h = 40 give (1, 1, 99, 39).
        borderRect.set(1f, 1f, w - 1f, h - 1f)
    }
}
