/*
 * Draws a two-option segmented toggle: a rounded container holds two equal-width ItemView halves,
 * each a title plus an optional icon, with an image selector sliding behind them. Each click flips
 * to the other option. It animates the selector's x, dims the option being left when the animation
 * starts, and gives the target the active color and bold font when the animation ends. The
 * selected flag and selectorAnimator are the shared state. The flag flips at once and is passed to
 * the item-click listener, while the animator reference lets a newer click take over from an
 * animation still running.
 */
package ir.mimelin.android.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.util.getBoldFont
import app.util.getRegularFont
import app.util.hide
import app.util.setTintColorRes
import ir.mimelin.android.R
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.pxFromIntAsFloat
import ir.mimelin.android.utils.setDrawableTint
import app.ui.inquiry.LayoutParamsHelper
import app.util.setBackgroundDrawableCompat

class CustomToggleView(
    context: Context,
    @ColorRes val activeColor: Int,
    @ColorRes val inactiveColor: Int
) : FrameLayout(context) {

    private val leftItem = ItemView(context)
    private var rightItem: ItemView = ItemView(context)

    private var selectorView: ImageView
    private var onItemClickListener: ((Boolean) -> Unit)? = null

    /**
     * True while the right item is active. This matches the initial state, where the selector
     * starts at right gravity and init gives the right item activeColor.
     */
    private var selected = true

    /**
     * Holds the running animation, or null. onAnimationEnd compares against it so that only the
     * latest animation applies its end colors.
     */
    private var selectorAnimator: ObjectAnimator? = null

    /**
     * One toggle option laid out horizontally: the title takes the remaining width with weight 1,
     * and the icon follows with fixed size arguments 32 and 24.
     */
    class ItemView(context: Context) : LinearLayout(context) {

        val titleView: TextView = TextView(context).apply {
            typeface = context.getRegularFont()
            textSize = 12f
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            gravity = Gravity.CENTER
        }

        val iconView: ImageView = ImageView(context).apply {
            // ImageView has no gravity, so this centers the ItemView's content
            gravity = Gravity.CENTER
            setPadding(4.dpToPxCeilInt, 0, 4.dpToPxCeilInt, 0)
        }

        init {
            orientation = HORIZONTAL
            addView(
                titleView,
                LayoutParamsHelper.linearWeightParamsWithMargins(
                    0,
                    LayoutParamsHelper.matchParent,
                    1f,
                    Gravity.CENTER_VERTICAL,
                    0,
                    0,
                    4
                )
            )
            addView(
                iconView,
                LayoutParamsHelper.linearGravityParams(
                    32,
                    24,
                    Gravity.CENTER
                )
            )
        }

        fun setDrawable(@DrawableRes drawableRes: Int) {
            iconView.setImageDrawable(ContextCompat.getDrawable(context, drawableRes))
        }

        /**
         * Does nothing while no drawable is set, so a tint applied before setDrawable is lost.
         * setLeftIcon and setRightIcon tint again after setting the icon.
         */
        fun setIconColor(@ColorRes colorResId: Int) {
            iconView.drawable?.setDrawableTint(ContextCompat.getColor(context, colorResId))
        }

        fun setText(text: String) {
            titleView.text = text
        }

        fun setTextColor(@ColorRes colorResId: Int) {
            titleView.setTextColor(ContextCompat.getColor(context, colorResId))
        }

        fun setTypeface(typeface: Typeface?) {
            titleView.typeface = typeface
        }

        fun hideIcon() {
            iconView.hide()
        }
    }

    init {
        layoutParams =
            LayoutParamsHelper.frameParamsWithMargin(288, 48f, Gravity.CENTER)
        setBackgroundDrawableCompat(ContextCompat.getDrawable(context, R.drawable.bg_toggle_layout))

        selectorView = ImageView(context).apply {
            setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bg_toggle_selector))
        }

        val linearLayout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
        }

        // The icon tints here have no effect yet, because neither item has a drawable; only the
        // text colors take hold.
        leftItem.setTextColor(inactiveColor)
        leftItem.setIconColor(inactiveColor)
        rightItem.setTextColor(activeColor)
        rightItem.setIconColor(activeColor)
        // Each item sits centered in its own FrameLayout, and both wrappers have weight 1, so the
        // row splits into two equal halves whatever the item widths.
        linearLayout.addView(
            FrameLayout(context).apply {
                addView(
                    leftItem,
                    LayoutParamsHelper.frameParamsGravity(
                        LayoutParamsHelper.wrapContent,
                        LayoutParamsHelper.matchParent,
                        Gravity.CENTER
                    )
                )
            },
            LayoutParamsHelper.linearWeightGravityParams(
                1,
                LayoutParamsHelper.matchParent,
                1f,
                Gravity.CENTER
            )
        )

        linearLayout.addView(
            FrameLayout(context).apply {
                addView(
                    rightItem,
                    LayoutParamsHelper.frameParamsGravity(
                        LayoutParamsHelper.wrapContent,
                        LayoutParamsHelper.matchParent,
                        Gravity.CENTER
                    )
                )
            },
            LayoutParamsHelper.linearWeightGravityParams(
                1,
                LayoutParamsHelper.matchParent,
                1f,
                Gravity.CENTER
            )
        )

        // The selector is added before the row of items, and FrameLayout draws children in the
        // order they were added, so the selector appears underneath the titles and icons.
        addView(
            selectorView,
            LayoutParamsHelper.frameParamsWithMargins(
                140,
                40f,
                Gravity.RIGHT or Gravity.CENTER_VERTICAL,
                0f,
                0f,
                4f
            )
        )
        addView(
            linearLayout,
            LayoutParamsHelper.frameParams(
                LayoutParamsHelper.matchParent,
                LayoutParamsHelper.matchParent
            )
        )

        // The listener is on the whole frame, so any click toggles to the other option regardless
        // of which half was tapped.
        setOnClickListener {
            // The field is cleared before cancel() because cancel also fires onAnimationEnd on the
            // old animator. With the field already null, the identity check there returns early,
            // and the cancelled animation does not apply its end colors.
            selectorAnimator?.let { selectorAnimator = null; it.cancel() }
            // Starting from selectorView.x rather than a fixed stop lets a click during an
            // animation reverse the selector from wherever it stopped. For example, if it is
            // cancelled halfway between the stops 4 and 144, it runs from that midpoint back and
            // still takes the full 300 ms.
            if (!selected) {
                // Moving to the right item: animates x from its current position to the right
                // stop (144).
                ObjectAnimator.ofFloat(
                    selectorView,
                    "x",
                    selectorView.x,
                    144.pxFromIntAsFloat
                )?.apply {
                    selectorAnimator = this
                    duration = 300
                    addListener(object : Animator.AnimatorListener {
                        // The item being left is dimmed at the start. During a reversal both items
                        // therefore stay inactive until the new animation ends.
                        override fun onAnimationStart(animation: Animator) {
                            leftItem.setTextColor(inactiveColor)
                            leftItem.setIconColor(inactiveColor)
                            leftItem.setTypeface(context.getRegularFont())
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            // Ignores end callbacks from a superseded animation, including the one
                            // that cancel() fires in the click handler.
                            if (animation !== selectorAnimator) return
                            rightItem.setTextColor(activeColor)
                            rightItem.setIconColor(activeColor)
                            rightItem.setTypeface(context.getBoldFont())
                        }

                        override fun onAnimationCancel(animation: Animator) {}

                        override fun onAnimationRepeat(animation: Animator) {}
                    })
                    start()
                }
            } else {
                // Moving to the left item: animates x from its current position back to 4.
                ObjectAnimator.ofFloat(
                    selectorView,
                    "x",
                    selectorView.x,
                    4.pxFromIntAsFloat
                )?.apply {
                    selectorAnimator = this
                    duration = 300
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                            rightItem.setTextColor(inactiveColor)
                            rightItem.setIconColor(inactiveColor)
                            rightItem.setTypeface(context.getRegularFont())
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            if (animation !== selectorAnimator) return
                            leftItem.setTextColor(activeColor)
                            leftItem.setIconColor(activeColor)
                            leftItem.setTypeface(context.getBoldFont())
                        }

                        override fun onAnimationCancel(animation: Animator) {}

                        override fun onAnimationRepeat(animation: Animator) {}
                    })
                    start()
                }
            }
            // The flag flips right after the animation starts, not when it ends, so the listener
            // receives the new state at once; true means the right item is now the target.
            selected = !selected
            onItemClickListener?.invoke(selected)
        }
    }

    /**
     * Hides only the two icons; both titles stay visible.
     */
    fun clearItems() {
        leftItem.hideIcon()
        rightItem.hideIcon()
    }

    /**
     * Replaces only the selector's image; the item colors and the selector's position are
     * unchanged.
     */
    fun setImageDrawableBackground() {
        selectorView.setImageDrawable(
            ContextCompat.getDrawable(
                context,
                R.drawable.settlement_drawable
            )
        )
    }

    /**
     * Tints with inactiveColor, the left item's color in the initial state, whatever the current
     * selection. setRightIcon likewise always tints with activeColor.
     */
    fun setLeftIcon(@DrawableRes iconRes: Int) {
        leftItem.setDrawable(iconRes)
        leftItem.setIconColor(inactiveColor)
    }

    fun setLeftTitle(text: String) {
        leftItem.setText(text)
    }

    fun setOnItemClickListener(onItemClickListener: (Boolean) -> Unit) {
        this.onItemClickListener = onItemClickListener
    }

    fun setRightIcon(@DrawableRes iconRes: Int) {
        rightItem.setDrawable(iconRes)
        rightItem.setIconColor(activeColor)
    }

    fun setRightTitle(text: String) {
        rightItem.setText(text)
    }

    fun setSelectorBackgroundColor(@ColorRes color: Int) {
        selectorView.setTintColorRes(color)
    }
}
