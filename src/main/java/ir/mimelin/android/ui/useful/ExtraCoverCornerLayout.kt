/*
 * Paints a rounded strip behind the children of a FrameLayout. dispatchDraw fills a rectangle the
 * full view width and pxFromIntAsFloat(32) tall with topCornerPaint, then lets the children draw
 * over it.
 */
package ir.mimelin.android.ui.useful

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.widget.FrameLayout
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.pxFromIntAsFloat
import app.sheets.SizeHelper

class ExtraCoverCornerLayout(
    context: Context,
    val topCornerPaint: Paint,
    private val cornerRatioSource: SizeHelper
) : FrameLayout(context) {

    override fun dispatchDraw(canvas: Canvas?) {
        // getSize is resolved with the SizeHelper companion as receiver scope. A larger result
        // means smaller corners: with 48 from dpToPxCeilInt(16) and 0.5 returned, the radius is
        // 24.
        val oneMinusRatio = (1 - with(SizeHelper) { cornerRatioSource.getSize() })
        val radius = dpToPxCeilInt(16) * oneMinusRatio
        canvas?.drawRoundRect(
            RectF(
                0f,
                0f,
                measuredWidth.toFloat(),
                pxFromIntAsFloat(32)
            ),
            radius,
            radius,
            topCornerPaint
        )
        super.dispatchDraw(canvas)
    }
}
