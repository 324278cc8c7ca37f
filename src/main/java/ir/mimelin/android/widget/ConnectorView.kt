/*
 * Draws a thin, round-capped connector inside a strip whose height is fixed. A quadratic curve
 * runs across the full width, bowing toward the top edge. Two short strokes run from the left
 * midpoint to the top and bottom edges, forming a left-pointing head. onDraw rebuilds the path
 * from the measured size on every pass.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.view.View
import ir.mimelin.android.R
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.getColorCompat
import ir.mimelin.android.utils.pxFromIntAsFloat

class ConnectorView(context: Context) : View(context) {
    private val linePath: Path
    private val linePaint: Paint

    init {
        linePath = Path()
        linePaint = Paint(Paint.ANTI_ALIAS_FLAG)

        linePaint.color = context.getColorCompat(R.color.nav_border)
        linePaint.style = Paint.Style.STROKE
        linePaint.strokeWidth = 1.pxFromIntAsFloat()
        linePaint.strokeCap = Paint.Cap.ROUND

        id = View.generateViewId()
    }

    override fun onDraw(canvas: Canvas?) {
        val width = measuredWidth.toFloat()
        val height = measuredHeight.toFloat()

        linePath.reset()

        linePath.moveTo(0f, height / 2f)
        // The control point sits near the top, so the curve starts and ends at mid-height and
        // rises toward its centre.
        linePath.quadTo(width / 2f, 1.pxFromIntAsFloat(), width, height / 2)
        canvas?.drawPath(linePath, linePaint)
        canvas?.drawLine(0f, height / 2f, 4.pxFromIntAsFloat(), 0f, linePaint)
        canvas?.drawLine(0f, height / 2f, 4.pxFromIntAsFloat(), height, linePaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width spec passes through unchanged, but the height is always exactly 8dp, whatever
        // the parent asks for.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(8.dpToPxCeilInt(), MeasureSpec.EXACTLY))
    }
}
