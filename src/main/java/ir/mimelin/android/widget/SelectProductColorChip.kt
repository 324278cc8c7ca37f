/*
 * Builds a checkable Material chip whose icon is a rounded swatch filled with the color in
 * colorCode. All styling is applied once in the init block: the swatch icon, stroke,
 * state-dependent text and stroke colors, white background, font, padding and a generated view id.
 * The text and stroke colors key on state_selected, not on the checked state.
 */
package ir.mimelin.android.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.View
import android.widget.CheckBox
import androidx.core.content.ContextCompat
import com.google.android.material.chip.Chip
import app.util.FontUtils
import ir.mimelin.android.R
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.pxFromIntAsFloat
import app.util.ViewStyler

@SuppressLint("ViewConstructor")
class SelectProductColorChip(context: Context, val colorCode: String) : Chip(context) {

    init {
        this.layoutDirection = View.LAYOUT_DIRECTION_RTL

        val gradientDrawable = GradientDrawable().apply {
            // colorCode must be a string Color.parseColor accepts, such as "#RRGGBB" or
            // "#AARRGGBB"; any other string makes the constructor throw IllegalArgumentException.
            setColor(Color.parseColor(colorCode))
            // The radius is converted from dp to pixels by hand. At density 2 it is 22px, half of
            // the 44px icon size set below, so the swatch is drawn as a circle.
            cornerRadius = 11f * context.resources.displayMetrics.density
            // The stroke width is truncated by toInt(). At density 1.5, 1.5 becomes 1px.
            setStroke(
                (1 * context.resources.displayMetrics.density).toInt(),
                Color.parseColor("#E2E2E2")
            )
        }
        chipIcon = gradientDrawable
        chipStrokeWidth = 1f * context.resources.displayMetrics.density
        setChipStrokeColorResource(R.color.grey_light)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            this.translationZ = 0f
        isCheckable = true

        // A ColorStateList uses the first state set that matches. The selected entry comes first,
        // and the negated entry covers every other case.
        val states = arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf(-android.R.attr.state_selected))

        val colors = intArrayOf(
            ContextCompat.getColor(context, R.color.text_blue),
            ContextCompat.getColor(context, R.color.brown_grey)
        )

        val textColor = ColorStateList(states, colors)
        setTextColor(textColor)

        textSize = 10f

        chipIconSize = 22 * context.resources.displayMetrics.density
        rippleColor = ContextCompat.getColorStateList(context, R.color.light_blue);

        val states1 = arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf(-android.R.attr.state_selected))

        val colors1 = intArrayOf(
            ContextCompat.getColor(context, R.color.text_blue),
            Color.parseColor("#EEEEEE")
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            this.stateListAnimator = null

        // This replaces the grey_light stroke color set earlier, because the later assignment
        // wins. Selected chips get a text_blue border, and all others get a light grey border.
        chipStrokeColor = ColorStateList(states1, colors1)

        typeface = FontUtils.getMediumFont(context)

        setChipBackgroundColorResource(R.color.white)
        backgroundTintList = ContextCompat.getColorStateList(context, R.color.white)
        setChipCornerRadiusResource(R.dimen.corner_small)

        ViewStyler.setHorizontalPadding(this, 10.dpToPxCeilInt())
        chipStartPadding = 8.pxFromIntAsFloat()

        // The chip is built in code, so it has no XML id; this gives each instance a distinct
        // runtime id.
        id = CheckBox.generateViewId()
    }
}
