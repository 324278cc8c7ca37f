/*
 * Builds one list entry in code as a vertical, centred column: a 52dp light circle with a 32dp
 * icon centred on it, a badge image layered over the top-start corner and hidden at first, and a
 * centred title below. The whole entry uses the theme's selectable background for touch feedback.
 * The setters swap the icon, tint the icon and the circle, colour the title and reveal the badge,
 * and none of them rebuild the layout.
 */
package ir.mimelin.android.ui.useful

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import app.ui.inquiry.LayoutParamsHelper
import ir.mimelin.android.R
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.getColorCompat
import ir.mimelin.android.utils.getDrawableCompat
import ir.mimelin.android.widget.HSTextView
import app.util.resolveThemeAttrId
import app.util.setBackgroundRes

@SuppressLint("ViewConstructor")
class EvratoRowItemView(context: Context) : LinearLayout(context) {

    /**
     * Public and assigned in init, so it is set once the constructor returns.
     */
    lateinit var titleView: HSTextView

    private lateinit var iconContainer: FrameLayout
    private lateinit var iconBackgroundView: ImageView
    private lateinit var iconView: ImageView
    private lateinit var badgeView: ImageView

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // A static, app-wide switch; every construction of this view sets it again.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        setBackgroundRes(context.resolveThemeAttrId(android.R.attr.selectableItemBackground))
        // Holds the icon container and the badge on top of it
        val iconFrame = FrameLayout(context)
        iconContainer = FrameLayout(context).apply {
            // The circle is added before the icon, so the FrameLayout draws the icon on top of it.
            iconBackgroundView = ImageView(context).apply {
                setImageDrawable(context.getDrawableCompat(R.drawable.background_light_circle))
                // ImageView has no addView, so this call goes to the enclosing iconContainer
                // receiver.
                addView(this, FrameLayout.LayoutParams(52.dpToPxCeilInt(), 52.dpToPxCeilInt()))
            }
            iconView = ImageView(context).apply {
                addView(this, FrameLayout.LayoutParams(32.dpToPxCeilInt(), 32.dpToPxCeilInt()).apply {
                    gravity = Gravity.CENTER
                })
            }
        }
        iconFrame.addView(iconContainer, LayoutParamsHelper.frameParamsWithMargins(52, 52f, Gravity.CENTER, 0f, 1f, 0f, 0f))

        // Added to iconFrame after iconContainer, so it is drawn above the circle.
        badgeView = ImageView(context).apply {
            setImageDrawable(ContextCompat.getDrawable(context, R.drawable.chip_background_circular))
            // Shown only through setBadgeVisible(true).
            visibility = GONE
            iconFrame.addView(this, LayoutParamsHelper.frameParamsWithMargins(38, 20f, Gravity.TOP or Gravity.START, 0f, 0f, 32f, 0f))
        }


        addView(iconFrame, LayoutParamsHelper.frameParams(LayoutParamsHelper.wrapContent, 55F))

        titleView = HSTextView(
            context,
            R.font.main,
            14f,
            R.color.colorTextDescription
        ).apply {
            gravity = Gravity.CENTER
            addView(
                this,
                LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                    topMargin = 8.dpToPxCeilInt()
                    rightMargin = 8.dpToPxCeilInt()
                    leftMargin = 8.dpToPxCeilInt()
                }
            )
        }
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    /**
     * Only ever makes the badge visible; passing false leaves it as it is, so once a badge is
     * shown it stays shown on this view.
     */
    fun setBadgeVisible(visible: Boolean) {
        if (visible)
            badgeView.visibility = View.VISIBLE
    }

    fun setIcon(@DrawableRes drawableResId: Int) {
        iconView.setImageDrawable(context.getDrawableCompat(drawableResId))
    }

    fun setIconColor(@ColorRes colorRes: Int) {
        // setColorFilter with a plain colour uses SRC_ATOP, so the icon's opaque pixels take the
        // colour.
        iconView.setColorFilter(context.getColorCompat(colorRes))
    }

    fun setIconBackColor(@ColorRes colorRes: Int) {
        // Applies the same kind of tint to the circle drawable behind the icon.
        iconBackgroundView.setColorFilter(context.getColorCompat(colorRes))
    }

    fun setIconTitleColor(@ColorRes colorRes: Int) {
        titleView.setTextColor(context.getColorCompat(colorRes))
    }

}
