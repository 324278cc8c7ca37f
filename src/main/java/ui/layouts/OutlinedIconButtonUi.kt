/*
 * Builds an outlined Material button with its icon stacked above single-line text. The button is
 * wrapped in a ConstraintLayout that stretches it to the parent's edges and keeps it square. All
 * styling is set in code: background tint, a translucent ripple in the theme's primary colour,
 * rounded corners, a stroke, a medium-weight font, and sizes scaled from dp by screen density.
 * setButton does nothing, so the button keeps this setup after construction.
 */
package ui.layouts

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.theme.ThemedContext
import ir.mimelin.android.utils.getColorCompat
import app.views.themedContext
import app.util.getMediumFont
import app.views.wrapContext
import com.google.android.material.button.MaterialButton
import layout.util.createLayoutParams
import splitties.views.dsl.material.R

class OutlinedIconButtonUi(override val ctx: Context) : IconButtonView {
    val context = ctx
    private val holder = ThemedContext(context)

    /**
     * The third argument is the default style attribute, so the outlined-icon style's values apply
     * first and the apply block then overrides them.
     */
    @SuppressLint("RestrictedApi", "WrongConstant")
    override val button: MaterialButton = MaterialButton(
        wrapContext(holder.context.themedContext(), 0),
        null,
        R.attr.Widget_MaterialComponents_Button_OutlinedButton_Icon
    ).apply {
        id = -1
        // A null tint leaves the icon drawable in its own colours.
        iconTint = null
        iconGravity = MaterialButton.ICON_GRAVITY_TEXT_TOP
        // The tint is applied only when the lookup returns a list; a null result keeps the style's
        // background tint.
        ContextCompat.getColorStateList(context, 2131099888)?.let {
            backgroundTintList = it
        }

        // ripple in the theme's primary colour at low alpha
        val value = TypedValue()
        // resolveRefs is true, so value.data holds the final colour int even when the attribute
        // points to another resource.
        this@OutlinedIconButtonUi.context.theme.resolveAttribute(
            com.yalantis.ucrop.R.attr.colorPrimary, value, true
        )
        val primary = value.data
        // A single empty state set matches every state, so the ripple always uses this colour;
        // alpha 50 of 255 is about 20% opacity.
        rippleColor = ColorStateList(
            arrayOf(intArrayOf()),
            intArrayOf(Color.argb(50, Color.red(primary), Color.green(primary), Color.blue(primary)))
        )
        // Multiplying by density converts dp to pixels; at density 2.0, 28dp gives a 56px corner
        // radius.
        cornerRadius = (28 * context.resources.displayMetrics.density).toInt()
        setTextColor(context.getColorCompat(2131099777))
        setSingleLine()
        // Zero insets remove the button's default vertical inset, so its drawn background fills
        // the full view height.
        insetBottom = 0
        insetTop = 0
        textSize = 12f
        // This gives 2dp of padding on the left and right and 12dp on the top and bottom; at
        // density 3.0 that is 6px and 36px.
        setPadding(
            (context.resources.displayMetrics.density * 2).toInt(),
            (context.resources.displayMetrics.density * 12).toInt(),
            (2 * context.resources.displayMetrics.density).toInt(),
            (12 * context.resources.displayMetrics.density).toInt()
        )
        iconSize = (32 * context.resources.displayMetrics.density).toInt()
        iconPadding = 0
        ellipsize = TextUtils.TruncateAt.END
        typeface = context.getMediumFont()
        gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        textAlignment = View.TEXT_ALIGNMENT_CENTER
        setStrokeColorResource(2131099807)
        // At density 1.5, 1dp becomes 1.5 and truncates to a 1px stroke.
        strokeWidth = (1 * context.resources.displayMetrics.density).toInt()
    }

    override val root: ConstraintLayout = ConstraintLayout(wrapContext(context, 0)).apply {
        id = -1
        // the button fills the parent on all sides and is kept square
        addView(button, createLayoutParams(0, 0).apply {
            // Zero means match constraints, so the size comes from the parent edges and the 1:1
            // ratio.
            width = 0
            height = 0
            val sdkInt = Build.VERSION.SDK_INT
            // Each margin is read and written back unchanged. On API 17 and up this uses the
            // relative start and end fields, and below that left and right.
            val startMargin = if (sdkInt >= 17) marginStart else leftMargin
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            if (sdkInt >= 17) marginStart = startMargin else leftMargin = startMargin
            val endMargin = if (sdkInt >= 17) marginEnd else rightMargin
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            if (sdkInt >= 17) marginEnd = endMargin else rightMargin = endMargin
            val top = topMargin
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            topMargin = top
            val bottom = bottomMargin
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            bottomMargin = bottom
            dimensionRatio = "1:1"
            // Needed because the constraint fields were assigned directly, so the params must
            // recompute their resolved state.
            validate()
        })
    }

    /**
     * The body is empty, so calling this changes nothing on the button.
     */
    override fun setButton(type: Int) {}
}
