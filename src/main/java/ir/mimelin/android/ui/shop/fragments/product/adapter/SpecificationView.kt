/*
 * Builds one specification row: a small grey rounded bullet, a right-to-left line showing a title
 * and value, a blank strip below, and an inset divider along the bottom. All views are created and
 * constrained once in the constructor. setValue then fills the text and toggles the divider, so a
 * row can be refilled without rebuilding its layout.
 */
package ir.mimelin.android.ui.shop.fragments.product.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.Html
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.phone.ui.createDividerView
import app.util.AppHelper
import app.util.dividerHeight
import app.util.getMediumFont
import app.util.getRegularFont
import app.util.setVisibleOrHidden
import ir.mimelin.android.R
import splitties.dimensions.dip
import splitties.dimensions.dp
import splitties.resources.color
import splitties.views.dsl.constraintlayout.bottomOfParent
import splitties.views.dsl.constraintlayout.bottomToBottomOf
import splitties.views.dsl.constraintlayout.endOfParent
import splitties.views.dsl.constraintlayout.lParams
import splitties.views.dsl.constraintlayout.matchConstraints
import splitties.views.dsl.constraintlayout.startOfParent
import splitties.views.dsl.constraintlayout.topOfParent
import splitties.views.dsl.constraintlayout.topToBottomOf
import splitties.views.dsl.core.add
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.view
import splitties.views.dsl.core.wrapContent
import splitties.views.topPadding

class SpecificationView(context: Context) : ConstraintLayout(context) {
    /**
     * The text fills the width between the 34dp bullet inset and the 16dp end margin, and it
     * starts at the right edge because alignment and direction are both right-to-left.
     */
    val valueView: TextView = textView {
        setTextColor(color(R.color.colorTextPrimary))
        textSize = 12f
        typeface = context.getRegularFont
        textAlignment = View.TEXT_ALIGNMENT_VIEW_END
        gravity = Gravity.RIGHT
        textDirection = View.TEXT_DIRECTION_RTL
    }
    val dividerView = createDividerView(context).apply {
        setBackgroundResource(R.color.bg_divider_line)
    }

    init {
        // A right-to-left layout makes every start constraint below attach to the right edge, so
        // the bullet and the divider's 28dp inset both sit on the right.
        layoutDirection = View.LAYOUT_DIRECTION_RTL
        topPadding = dip(8)

        // Rounded grey bullet beside the text
        add(view<View> {
            background = GradientDrawable().apply {
                setCornerRadius(dp(12))
                setColor(Color.parseColor("#C4C4C4"))
            }
        }, lParams(dip(8), dip(4)) {
            startOfParent(dip(16))
            topOfParent()
            bottomToBottomOf(valueView)
        })

        add(valueView, lParams(matchConstraints, wrapContent) {
            topOfParent()
            startOfParent(dip(34))
            endOfParent(dip(16))
        })

        // Spacing below the text
        add(view<View>(), lParams(matchParent, dip(8)) {
            startOfParent()
            topToBottomOf(valueView)
            bottomOfParent()
        })

        // It is pinned to the parent's bottom, so it overlaps the lower edge of the 8dp spacer
        // rather than adding height.
        add(dividerView, lParams(matchConstraints, dividerHeight(context)) {
            bottomOfParent()
            startOfParent(dip(28))
            endOfParent()
        })
    }

    fun setValue(title: String, value: String, hasDivider: Boolean) {
        val titleText = "$title:  "
        val titleTextColor = ContextCompat.getColor(context, R.color.colorTextPrimary)
        val titleTextTypeface = context.getRegularFont
        // The markup is parsed and then flattened with toString, so tags and entities are resolved
        // but styling is dropped; for example "<b>2 kg</b>" becomes "2 kg". The legacy-mode call
        // applies from API 24, and the one-argument form is used below that.
        val valueText =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(
                value,
                Html.FROM_HTML_MODE_LEGACY
            ).toString() else Html.fromHtml(value).toString()
        val valueTextColor = ContextCompat.getColor(context, R.color.colorTextSecondary)
        val valueTextTypeface = context.getMediumFont
        valueView.text = AppHelper.buildSpannedWithSpace(
            titleText,
            valueText,
            titleTextColor,
            valueTextColor,
            titleTextTypeface,
            valueTextTypeface,
            12f,
            12f
        )
        dividerView.setVisibleOrHidden(hasDivider)
    }
}
