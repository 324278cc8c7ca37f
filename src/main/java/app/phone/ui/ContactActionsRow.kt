/*
 * Builds a contact banner in code: a small label, a rounded value row with the value text and a
 * trailing icon, and two outlined buttons side by side beneath it. Every child view is created as
 * a field first. root is declared last and places them in a ConstraintLayout whose constraints
 * point at those fields, so root must stay below every view it references. The buttons are built
 * on themedContext's context wrapped by ThemeWrapper, while the other views take
 * contextWithTheme(context, 0) directly.
 */
package app.phone.ui

import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import ir.mimelin.android.utils.getColorCompat
import com.google.android.material.button.MaterialButton
import layout.util.createLayoutParams
import app.views.contextWithTheme
import app.views.viewFactory
import app.util.FontUtils
import splitties.views.dsl.material.R
import app.theme.ThemedContext
import app.views.ThemeWrapper
import app.views.centerText
import app.views.existingOrNewId
import app.util.ViewBackgroundUtils

class ContactActionsRow(
    override val context: Context
) : ContactActions {
    private val themedContext = ThemedContext(context)

    /**
     * The label appends " :" to a string resource, so a resource value of X is shown as "X :".
     */
    private val labelText: TextView = (viewFactory(context).create(TextView::class.java, contextWithTheme(context, 0)) as TextView).apply {
        id = View.NO_ID
        textSize = 12f
        setTextColor(context.getColorCompat(2131099779))
        text = String.format("%s :", context.getString(2131951883))
    }
    override val icon: ImageView = (viewFactory(context).create(ImageView::class.java, contextWithTheme(context, 0)) as ImageView).apply {
        id = View.NO_ID
    }
    override val valueText: TextView = (viewFactory(context).create(TextView::class.java, contextWithTheme(context, 0)) as TextView).apply {
        id = View.NO_ID
        centerText()
        setSingleLine()
        typeface = FontUtils.getMediumFont(context)
        textSize = 16f
        setTextColor(context.getColorCompat(2131099779))
    }
    /**
     * LinearLayout defaults to horizontal, so valueText and icon share one row. valueText's width
     * of 0 with weight 1 lets it take all the width the icon and the margins leave.
     */
    private val valueRow: LinearLayout = LinearLayout(contextWithTheme(context, 0)).apply {
        id = View.NO_ID
        ViewBackgroundUtils.setBackgroundCompat(this, R.drawable.text_view_background)
        addView(valueText, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            width = 0
            height = ViewGroup.LayoutParams.MATCH_PARENT
            weight = 1f
            gravity = Gravity.CENTER
            // This is 8dp on each side, scaled by screen density: at density 2.0 it becomes 16px.
            leftMargin = (context.resources.displayMetrics.density * 8).toInt()
            rightMargin = leftMargin
        })
        addView(icon, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            // The icon is a fixed 24dp square: at density 3.0 that is 72px, with a 48px end margin
            // from the 16dp below.
            width = (context.resources.displayMetrics.density * 24).toInt()
            height = (context.resources.displayMetrics.density * 24).toInt()
            val endMargin = (16 * context.resources.displayMetrics.density).toInt()
            // marginEnd exists from API 17. Older releases fall back to rightMargin, which only
            // matches the end side in left-to-right layouts.
            if (Build.VERSION.SDK_INT >= 17) {
                marginEnd = endMargin
            } else {
                rightMargin = endMargin
            }
            gravity = Gravity.CENTER_VERTICAL
        })
    }
    override val primaryButton: MaterialButton = MaterialButton(
        contextWithTheme(ThemeWrapper.wrapContext(themedContext.context), 0),
        null,
        R.attr.Widget_MaterialComponents_Button_OutlinedButton_Icon
    ).apply {
        id = View.NO_ID
        id = ir.mimelin.android.R.id.button_primary

        typeface = FontUtils.getMediumFont(context)
        textSize = 14f
        setText(2131951816)
        setIconTintResource(2131099851)
        setIconResource(R.drawable.ic_light_calling)
        iconGravity = MaterialButton.ICON_GRAVITY_TEXT_START
        iconPadding = (context.resources.displayMetrics.density * 8).toInt()
        // Zero top and bottom insets let the drawn background fill the whole 44dp height that root
        // assigns to this button.
        insetBottom = 0
        insetTop = 0
        // A 25dp radius is more than half of the 44dp height, so both ends of the button are drawn
        // fully round.
        cornerRadius = (context.resources.displayMetrics.density * 25).toInt()
        setTextColor(context.getColorCompat(2131099851))
        setStrokeColorResource(2131099808)
    }

    override val secondaryButton: MaterialButton = MaterialButton(
        contextWithTheme(ThemeWrapper.wrapContext(themedContext.context), 0),
        null,
        R.attr.Widget_MaterialComponents_Button_OutlinedButton_Icon
    ).apply {
        id = View.NO_ID
        id = R.id.btnCopyPin

        typeface = FontUtils.getMediumFont(context)
        setIconTintResource(2131099810)
        textSize = 14f
        setText(2131952926)
        setIconResource(R.drawable.ic_share_24)
        iconGravity = MaterialButton.ICON_GRAVITY_TEXT_START
        iconPadding = (context.resources.displayMetrics.density * 8).toInt()
        insetBottom = 0
        insetTop = 0
        cornerRadius = (25 * context.resources.displayMetrics.density).toInt()
        setTextColor(context.getColorCompat(2131099810))
        setStrokeColorResource(2131099808)
    }

    /**
     * Children are constrained to one another by id. Each LayoutParams is filled in, then
     * validate() is called so ConstraintLayout resolves the constraint fields before the child is
     * added.
     */
    override val root: ConstraintLayout = ConstraintLayout(contextWithTheme(context, 0)).apply {
        id = View.NO_ID
        addView(labelText, createLayoutParams(this, 0, 0).apply {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            if (Build.VERSION.SDK_INT >= 17) {
                // This 16 is raw pixels, not multiplied by density like the other margins in this
                // layout.
                marginStart = 16
            } else {
                leftMargin = 16
            }
            // Reading topMargin and writing it back keeps the margin createLayoutParams supplied
            // while the top constraint is set. The same save-and-restore pattern repeats for the
            // other margins below.
            val currentTopMargin = topMargin
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            topMargin = currentTopMargin
            validate()
        })

        addView(valueRow, createLayoutParams(this, 0, 0).apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            // The value row spans the full width, is 49dp tall and sits 8dp below the label.
            height = (49 * context.resources.displayMetrics.density).toInt()
            val rowTopMargin = (context.resources.displayMetrics.density * 8).toInt()
            val currentGoneTopMargin = goneTopMargin
            // labelText was given View.NO_ID, so the constraint uses whatever id existingOrNewId
            // returns for it.
            topToBottom = labelText.existingOrNewId()
            topMargin = rowTopMargin
            goneTopMargin = currentGoneTopMargin
            validate()
        })
        addView(primaryButton, createLayoutParams(this, 0, 0).apply {
            // A width of 0 means match constraints. The primary button spans from the parent's
            // start to the secondary's start, and the secondary spans from the primary's end to
            // the parent's end. These mutual links form a chain in which both buttons share the
            // width: on a 360dp root, (360 − 8 − 8) / 2 gives 172dp each.
            width = 0
            height = (44 * context.resources.displayMetrics.density).toInt()
            val currentMarginStart = if (Build.VERSION.SDK_INT >= 17) {
                marginStart
            } else {
                leftMargin
            }
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            if (Build.VERSION.SDK_INT >= 17) {
                marginStart = currentMarginStart
            } else {
                leftMargin = currentMarginStart
            }
            val endMargin = (context.resources.displayMetrics.density * 8).toInt()
            val currentGoneEndMargin = goneEndMargin
            endToStart = secondaryButton.existingOrNewId()
            if (Build.VERSION.SDK_INT >= 17) {
                marginEnd = endMargin
            } else {
                rightMargin = endMargin
            }
            goneEndMargin = currentGoneEndMargin
            // The buttons sit 24dp below the value row.
            val buttonTopMargin = (24 * context.resources.displayMetrics.density).toInt()
            val currentGoneTopMargin = goneTopMargin
            topToBottom = valueRow.existingOrNewId()
            topMargin = buttonTopMargin
            goneTopMargin = currentGoneTopMargin
            validate()
        })

        addView(secondaryButton, createLayoutParams(this, 0, 0).apply {
            width = 0
            // A height of 0, with top and bottom tied to primaryButton, makes this button exactly
            // as tall as the 44dp primary one.
            height = 0
            val currentMarginEnd = if (Build.VERSION.SDK_INT >= 17) {
                marginEnd
            } else {
                rightMargin
            }
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            if (Build.VERSION.SDK_INT >= 17) {
                marginEnd = currentMarginEnd
            } else {
                rightMargin = currentMarginEnd
            }
            val startMargin = (8 * context.resources.displayMetrics.density).toInt()
            val currentGoneStartMargin = goneStartMargin
            startToEnd = primaryButton.existingOrNewId()
            if (Build.VERSION.SDK_INT >= 17) {
                marginStart = startMargin
            } else {
                leftMargin = startMargin
            }
            goneStartMargin = currentGoneStartMargin
            val currentTopMargin = topMargin
            val currentGoneTopMargin = goneTopMargin
            topToTop = primaryButton.existingOrNewId()
            topMargin = currentTopMargin
            goneTopMargin = currentGoneTopMargin
            val currentBottomMargin = bottomMargin
            val currentGoneBottomMargin = goneBottomMargin
            bottomToBottom = primaryButton.existingOrNewId()
            bottomMargin = currentBottomMargin
            goneBottomMargin = currentGoneBottomMargin
            validate()
        })
    }
}
