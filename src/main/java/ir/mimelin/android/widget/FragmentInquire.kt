/*
 * Builds a scrolling form in code: a vertical LinearLayout holding a centred two-option toggle, a
 * description label, a car entry field and a full-width button, placed inside this ScrollView. The
 * toggle, label, field and button are public so outside code can fill them and react to input. The
 * button starts disabled, and its tint changes with its enabled state, so callers must enable it
 * themselves.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import app.ui.inquiry.LayoutParamsHelper
import app.util.getStringRes
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import ir.mimelin.android.utils.dpToPxCeilInt
import splitties.resources.color
import splitties.views.dsl.material.MaterialComponentsStyles

class FragmentInquire(context: Context) : ScrollView(context) {

    /**
     * The cast assumes CustomToggleView already holds FrameLayout.LayoutParams after construction.
     * Its gravity and margins are edited in place and take effect because the toggle is later
     * added to a FrameLayout without new params.
     */
    val customToggle = CustomToggleView(context, 2131100636, 2131099810).apply {
        setRightIcon(R.drawable.ic_intercity)
        setRightTitle(getStringRes(R.string.intercity))
        setLeftIcon(R.drawable.ic_city_to_city)
        setLeftTitle(getStringRes(R.string.cityToCity))
        val lp: FrameLayout.LayoutParams =
            layoutParams as FrameLayout.LayoutParams
        lp.gravity = Gravity.CENTER_HORIZONTAL
        lp.setMargins(36.dpToPxCeilInt(), 24.dpToPxCeilInt(), 36.dpToPxCeilInt(), 0.dpToPxCeilInt())
        setImageDrawableBackground()
    }

    val tvDescription: TextView = HSTextView(
        context,
        2131296263,
        color = R.color.color_light_neutral_500
    )
    val etCar = CustomEditText(context)
    val btn: MaterialButton

    init {
        // The same dimension drives the corner radius and the height; toInt() truncates any
        // fractional pixels.
        val cornerRadiusPx = context.resources.getDimension(2131165281).toInt()
        btn = MaterialComponentsStyles(context).button.unelevated {
            setIconTintResource(R.color.action_enabled)
            typeface = ResourcesCompat.getFont(this.context, R.font.iran_yekan_bold)
            textSize = 16f
            setText(2131952358)
            setTextColor(color(2131099888))
            insetBottom = 0
            insetTop = 0
            setRippleColorResource(2131099866)
            cornerRadius = cornerRadiusPx
            setHeight(this.context.resources.getDimension(2131165281).toInt())
            // enabled and disabled background tints
            backgroundTintList = ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_enabled),
                    intArrayOf(-android.R.attr.state_enabled)
                ),
                intArrayOf(
                    ContextCompat.getColor(this.context, R.color.action_enabled),
                    ContextCompat.getColor(this.context, 2131099807)
                )
            )
            gravity = Gravity.CENTER
            // Disabled at creation, so the disabled tint shows until outside code enables the
            // button.
            isEnabled = false
        }

        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        // The wrapper FrameLayout gives the toggle the parent type that its FrameLayout params
        // need, so the centre gravity and margins apply.
        val toggleFrame = FrameLayout(context)
        toggleFrame.addView(customToggle)
        layout.addView(
            toggleFrame,
            LayoutParamsHelper.createLinear(matchParent, wrapContent, Gravity.CENTER)
        )
        layout.addView(
            tvDescription,
            LayoutParamsHelper.createLinear(
                LayoutParamsHelper.MATCH_PARENT, LayoutParamsHelper.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL, 16, 16, 16
            )
        )
        layout.addView(
            etCar,
            LayoutParamsHelper.createLinear(
                LayoutParamsHelper.MATCH_PARENT, LayoutParamsHelper.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL, 16, 24, 16
            )
        )
        layout.addView(
            btn,
            LayoutParamsHelper.createLinear(
                LayoutParamsHelper.MATCH_PARENT, 52,
                Gravity.CENTER_HORIZONTAL, 16, 28, 16
            )
        )
        // A ScrollView accepts only one direct child, so every row goes into this single vertical
        // layout.
        addView(
            layout,
            LayoutParamsHelper.createFrame(LayoutParamsHelper.MATCH_PARENT, LayoutParamsHelper.WRAP_CONTENT)
        )
    }

}
