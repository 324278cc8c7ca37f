/*
 * Draws a rounded outline around its child views and switches between an active look and a normal
 * look. onMeasure fixes the size, onSizeChanged fits the outline rectangle and left icon to it,
 * and dispatchDraw strokes that rectangle with the shared strokePaint before the children are
 * drawn. activate and setNormalMode change strokePaint and the title's color and font inside an
 * animated transition, then call invalidate so the outline is redrawn. The editable flag decides
 * whether input settings and values go to the EditText or to the read-only TextView.
 */
package ir.mimelin.android.widget

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.InputFilter
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import app.util.FontUtils
import app.util.loadImage
import ir.mimelin.android.R
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.getColorCompat
import ir.mimelin.android.utils.getDrawableCompat
import ir.mimelin.android.utils.pxFromIntAsFloat

@SuppressLint("ViewConstructor")
class InputSelectableStroke protected constructor() : FrameLayout(null) {

    /**
     * Title text color used by setValueSelected(true); inactiveColor is the color for false.
     */
    private var selectedColor: Int = 0
    /**
     * When false, setInputType and setMaxLength do nothing and setValues writes to valueView
     * instead of inputField.
     */
    private var editable: Boolean = true
    private lateinit var strokePaint: Paint
    private lateinit var titleView: TextView
    private lateinit var errorView: TextView
    private lateinit var valueView: TextView
    private lateinit var inputField: EditText
    private lateinit var logoView: ImageView
    private lateinit var leftIconView: ImageView
    private var leftIcon: Drawable? = null
    private var activeColor: Int = 0
    private var normalColor: Int = 0
    private var inactiveColor: Int = 0
    /**
     * Outline rectangle, recomputed on each size change and read by dispatchDraw.
     */
    private lateinit var bounds: RectF

    fun setLeftIconCLickListener(listener: LeftIconClickListener) {}

    interface LeftIconClickListener

    /**
     * Active look: shows the error view, makes the title bold in activeColor, and strokes the
     * outline in activeColor at width 2 instead of 1.
     */
    fun activate() {
        val transitionSet = TransitionSet()
        transitionSet.addTransition(Slide(Gravity.BOTTOM))
        transitionSet.addTransition(Fade())
        // The transition must begin before the property changes below, because only changes made
        // after this call in the same frame are animated.
        TransitionManager.beginDelayedTransition(this, transitionSet)
        errorView.visibility = View.VISIBLE
        titleView.setTextColor(activeColor)
        titleView.typeface =
            FontUtils.getBoldFont(context)
        strokePaint.color = activeColor
        strokePaint.strokeWidth = 2.pxFromIntAsFloat()
        invalidate()
    }

    /**
     * The parent's modes are ignored: the given width is made EXACTLY and the height is always
     * 72dp. For example, an AT_MOST 360px width becomes exactly 360px.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.EXACTLY
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, widthMode)
        val heightMode = MeasureSpec.EXACTLY
        val heightSize = 72.dpToPxCeilInt()
        val heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The outline is inset by 1 on the left, 12 at the top, 2 on the right and 16 at the
        // bottom, each converted by pxFromIntAsFloat.
        bounds.set(1.pxFromIntAsFloat(), 12.pxFromIntAsFloat(), w - 2.pxFromIntAsFloat(), h - 16.pxFromIntAsFloat())
        // The icon gets a fixed 18dp square from (16dp, 23dp) to (34dp, 41dp), whatever w and h
        // are.
        leftIcon?.setBounds(16.dpToPxCeilInt(), 23.dpToPxCeilInt(), 34.dpToPxCeilInt(), 41.dpToPxCeilInt())
    }

    override fun dispatchDraw(canvas: Canvas?) {
        // A width of 1 unit is used only when no width has been set yet, so the width that
        // activate() or setNormalMode() last set is kept.
        if (strokePaint.strokeWidth == 0f) strokePaint.strokeWidth = 1.pxFromIntAsFloat()
        strokePaint.style = Paint.Style.STROKE
        // The outline is drawn before super.dispatchDraw, so the children paint on top of it.
        canvas?.drawRoundRect(bounds, 8.pxFromIntAsFloat(), 8.pxFromIntAsFloat(), strokePaint)
        super.dispatchDraw(canvas)
    }

    fun setError(@StringRes errorRes: Int) {
        // Runs first so the error view is shown, and the error colors applied, before its text is
        // set.
        activate()
        val error = context.getString(errorRes)
        errorView.text = error
    }

    fun setInputType(inputType: Int) {
        if (editable) {
            inputField.inputType = inputType
        }
    }

    fun setLeftIconColor(@ColorInt colorInt: Int) {
        leftIconView.setColorFilter(colorInt)
    }

    fun setLeftIconRes(resId: Int) {
        leftIconView.setImageDrawable(context.getDrawableCompat(resId))
    }

    fun setLogoUrl(url: String) {
        logoView.loadImage(context, url)
    }

    fun setMaxLength(max: Int) {
        if (editable) {
            // Replaces any existing filters with this single length filter.
            inputField.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(max))
        }
    }

    /**
     * Undoes activate. The error view becomes INVISIBLE rather than GONE, so it keeps its space,
     * and the fixed height stays the same.
     */
    fun setNormalMode() {
        val transitionSet = TransitionSet()
        transitionSet.addTransition(Slide(Gravity.BOTTOM))
        transitionSet.addTransition(Fade())
        TransitionManager.beginDelayedTransition(this, transitionSet)
        errorView.visibility = View.INVISIBLE
        titleView.typeface = FontUtils.getRegularFont(context)
        titleView.setTextColor(context.getColorCompat(R.color.textPrimary))
        strokePaint.color = normalColor
        strokePaint.strokeWidth = 1.pxFromIntAsFloat()
        invalidate()
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    /**
     * Only the title color changes; the outline keeps its current color and width.
     */
    fun setValueSelected(selected: Boolean) {
        if (selected) {
            titleView.setTextColor(selectedColor)
        } else {
            titleView.setTextColor(inactiveColor)
        }
        invalidate()
    }

    /**
     * An empty url or a resId of 0 leaves the logo or the icon unchanged. For example,
     * setValues("abc") only sets the text.
     */
    fun setValues(value: String, url: String = "", @DrawableRes resId: Int = 0) {
        if (editable) {
            inputField.setText(value)
        } else {
            valueView.text = value
        }
        if (url != "") {
            logoView.loadImage(context, url)
        }
        if (resId != 0) {
            setLeftIconRes(resId)
        }
    }
}
