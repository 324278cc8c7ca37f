/*
 * A button that draws an optional arrowDrawable on top of its normal content. The arrow is placed
 * as a 16 dp square, 16 dp from the left edge and vertically centered.
 */
package ir.mimelin.android.widget.bannerslider

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.widget.HSButton

class ArrowButton protected constructor(context: Context) : HSButton(context, 0, 0) {
    var arrowDrawable: Drawable? = null
    /**
     * The arrow is drawn after super.onDraw, so it appears above the button's own drawing.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (canvas != null) {
            if (arrowDrawable != null) {
                arrowDrawable?.draw(canvas)
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (arrowDrawable != null) {
            // Bounds are set only here, on a size change. For example, if 16 dp is 32 px and h is
            // 100 px, the bounds are left 32, top 34, right 64, bottom 66.
            arrowDrawable!!.setBounds(
                16.dpToPxCeilInt(),
                (h - 16.dpToPxCeilInt()) / 2,
                32.dpToPxCeilInt(),
                (h - 16.dpToPxCeilInt()) / 2 + 16.dpToPxCeilInt()
            )
        }
    }
}
