/*
 * Draws a fixed 44dp rounded square filled with a background color, with a check icon tinted one
 * of two colors depending on a checked flag. Colors are resolved from resources into fields, and
 * onDraw reads the current flag and colors on every pass, so each setter only stores a value and
 * calls invalidate. Icon bounds are fixed in onSizeChanged and reused when the icon is replaced.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import ir.mimelin.android.R
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.getColorCompat
import ir.mimelin.android.utils.getDrawableCompat
import ir.mimelin.android.utils.pxFromIntAsFloat
import app.util.logInfo

class CheckView(context: Context) : View(context) {

    /**
     * A single paint, reused for the background fill; its color is reset from bgColor on every
     * draw.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val backgroundRect = RectF()
    private val iconBounds = Rect()
    /**
     * Nullable because getDrawableCompat may return no drawable; every use goes through a safe
     * call.
     */
    private var icon: Drawable?

    @ColorInt
    private var bgColor: Int

    @ColorInt
    private var normalColor: Int

    @ColorInt
    private var checkedColor: Int


    /**
     * Starts unchecked, so the icon first draws with normalColor.
     */
    private var checked: Boolean = false

    init {
        icon = getDrawableCompat(context, R.drawable.ic_check_48dp)
        bgColor = getColorCompat(context, R.color.foregroundSecondaryColor)
        normalColor = getColorCompat(context, R.color.secondaryColor)
        checkedColor = getColorCompat(context, R.color.foregroundColor)

        icon?.setColorFilter(normalColor, PorterDuff.Mode.SRC_ATOP)

        paint.color = bgColor
        paint.style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas?) {
        logInfo("CHECK_TEST: 2 "+ checked)
        paint.color = bgColor
        // The tint is reapplied on every draw, so it always matches checked and also reaches an
        // icon swapped in by setIconDrawable, which sets no filter itself.
        icon?.setColorFilter(
            if (checked) checkedColor else normalColor, PorterDuff.Mode.SRC_ATOP
        )
        canvas?.drawRoundRect(
            backgroundRect, pxFromIntAsFloat(24), pxFromIntAsFloat(24), paint
        )
        canvas?.let { icon?.draw(it) }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Both specs are replaced with EXACTLY 44dp, so the parent's requested size is ignored.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(44.dpToPxCeilInt(), MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(44.dpToPxCeilInt(), MeasureSpec.EXACTLY)
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        backgroundRect.set(0f, 0f, w.toFloat(), h.toFloat())
        // Insetting the rect by pxFromIntAsFloat(1) on each side keeps the rounded fill just
        // inside the view edges.
        backgroundRect.inset(pxFromIntAsFloat(1), pxFromIntAsFloat(1))

        // For the 44dp view, bounds from 10dp to 34dp give a 24dp icon with 10dp of space on every
        // side. The values are fixed in dp, not derived from w and h.
        iconBounds.set(
            10.dpToPxCeilInt(), 10.dpToPxCeilInt(), 34.dpToPxCeilInt(), 34.dpToPxCeilInt()
        )
        icon?.bounds = iconBounds
    }

    fun setIconDrawable(@DrawableRes iconRes: Int) {
        logInfo("CHECK_TEST: 3 iconRes=$iconRes")
        // A resource id of 0 is ignored and the current icon stays. A new drawable takes
        // iconBounds, which stays empty until the first onSizeChanged sets it.
        if (iconRes != 0) {
            icon = getDrawableCompat(context, iconRes)
            icon?.bounds = iconBounds
            invalidate()
        }
    }

    fun setIconColors(
        @ColorRes normalColorRes: Int, @ColorRes checkedColorRes: Int
    ) {
        // Colors are resolved now but reach the icon only at the next onDraw, through the color
        // filter.
        normalColor = getColorCompat(context, normalColorRes)
        checkedColor = getColorCompat(context, checkedColorRes)
        invalidate()
    }

    fun setBgColor(@ColorRes bg: Int) {
        bgColor = getColorCompat(context, bg)
        invalidate()
    }

    fun setCheck(value: Boolean) {
        checked = value
        logInfo("CHECK_TEST: 2 "+ value)
        invalidate()
    }
}
