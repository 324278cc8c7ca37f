/*
 * An AppCompatTextView configured in code with a font resource, size in sp, text color, right
 * gravity and a fresh id. It can also draw a tinted drawable of 24dp by 24dp near the right edge,
 * vertically centered, painted before the text, with 46dp of right padding reserved so the text
 * stays clear of it.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import ir.mimelin.android.R
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.getColorCompat
import ir.mimelin.android.utils.getDrawableCompat
import app.util.ViewStyler
import app.util.FontUtils

open class HSTextView
constructor(context: Context,
            font: Int = R.font.iran_yekan_medium,
            sizeSp: Float = 14F,
            @ColorRes color: Int = R.color.text_color_title) : AppCompatTextView(context) {
    //region Members
    private var rightDrawable: Drawable? = null

    //region Initialization
    init {
        id = View.generateViewId()
        typeface = FontUtils.loadFont(context, font)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
        setTextColor(context.getColorCompat(color))
        gravity = Gravity.RIGHT
    }
    //endregion

    //region Overrides
    override fun onDraw(canvas: Canvas?) {
        if (rightDrawable != null) {
            // The drawable spans from 40dp to 16dp left of the right edge, so it is 24dp wide; the
            // top is (height - 24dp) / 2, so a 48dp-tall view gives top 12dp and bottom 36dp.
            rightDrawable?.setBounds(measuredWidth - dpToPxCeilInt(40), (measuredHeight - dpToPxCeilInt(24)) / 2, measuredWidth - dpToPxCeilInt(16), (measuredHeight - dpToPxCeilInt(24)) / 2 + dpToPxCeilInt(24))
            canvas?.let { rightDrawable?.draw(canvas) }
        }
        // Called after the drawable so the text is painted on top of it.
        super.onDraw(canvas)
    }
    //endregion

    //region Setters
    fun setRightDrawable(@DrawableRes res: Int, @ColorRes tint: Int = 0) {
        // A res of 0 keeps any earlier drawable; the view is still invalidated.
        if (res != 0) {
            rightDrawable = context.getDrawableCompat(res)
            if (rightDrawable != null) {
                // reserve room on the right for the drawable
                ViewStyler.setPaddingRight(this, dpToPxCeilInt(46))
            }
            // A tint of 0 keeps the drawable's own colors; otherwise SRC_ATOP repaints its visible
            // pixels in the tint while keeping their alpha.
            if (tint != 0) {
                rightDrawable?.setColorFilter(context.getColorCompat(tint), PorterDuff.Mode.SRC_ATOP)
            }
        }
        invalidate()
    }
    //endregion
}
