/*
 * Shows small regular text in the hint color and draws a 1-unit line in the same color across its
 * full measured width at half its measured height, after the text so the line crosses over it.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.widget.TextView
import app.util.FontUtils
import ir.mimelin.android.R
import ir.mimelin.android.utils.getColorCompat
import ir.mimelin.android.utils.pxFromIntAsFloat

class StrikethroughTextView(context: Context) : TextView(context) {
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getColorCompat(R.color.textHint)
        style = Paint.Style.STROKE; strokeWidth = 1.pxFromIntAsFloat()
    }

    init {
        textSize = 10f
        typeface = FontUtils.getRegularFont(context)
        setTextColor(context.getColorCompat(R.color.textHint))
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Measured size is used, not the padded content area, so the line also spans any padding.
        canvas?.drawLine(0F, measuredHeight / 2f, measuredWidth.toFloat(), measuredHeight / 2f,
            strokePaint
        )
    }
}
