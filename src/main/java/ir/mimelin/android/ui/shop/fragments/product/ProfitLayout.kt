/*
 * Draws a green-bordered, rounded row with a small bold title and an amount followed by the
 * currency word. The title text is fixed at construction, while setValue can be called at any time
 * to replace the amount. The constructor calls it once with zero, so the row never shows empty.
 */
package ir.mimelin.android.ui.shop.fragments.product

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import ir.mimelin.android.R
import ir.mimelin.android.utils.getColorCompat
import splitties.dimensions.dip
import splitties.dimensions.dipf
import splitties.views.dsl.core.endMargin
import splitties.views.dsl.core.startMargin
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.verticalMargin
import app.util.AppHelper
import app.util.FontUtils

@SuppressLint("ViewConstructor")
class ProfitLayout(context: Context, titleText: String) : LinearLayout(context) {

    private val valueView: TextView

    init {
        valueView = textView()

        // Set layout properties
        orientation = HORIZONTAL
        // Forced RTL puts start on the right whatever the device locale. The title therefore sits
        // on the right and the value on the left, and startMargin and endMargin become right and
        // left margins.
        layoutDirection = View.LAYOUT_DIRECTION_RTL  // Enables RTL layout
        background = GradientDrawable().apply {
            setStroke(dip(1), context.getColorCompat(R.color.green))
            cornerRadius = dipf(8)
        }

        // Title TextView
        addView(textView {
            text = titleText
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            typeface = FontUtils.getBoldFont(context)
            // ARGB format: black with 0x99 alpha, so the text appears as a translucent gray.
            setTextColor(Color.parseColor("#99000000"))
        }, LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            // Zero width with weight 1 lets the title take all the space the value does not need,
            // which pushes the value to the end.
            weight = 1f
            startMargin = dip(12)
            verticalMargin = dip(8)
            gravity = Gravity.CENTER_VERTICAL
        })

        // Value TextView
        addView(valueView, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            endMargin = dip(8)  // Margin applied relatively
            gravity = Gravity.CENTER_VERTICAL
        })

        setValue(0)
    }

    fun setValue(value: Long) {
        val value1 = AppHelper.formatWithGrouping(value)
        val value2 = ContextCompat.getColor(context, R.color.green)
        val value3 = FontUtils.getMediumFont(context)
        val value4 = context.getString(R.string.toman)
        val value5 = ContextCompat.getColor(context, R.color.gray_800)
        val value6 = FontUtils.getRegularFont(context)
        // The arguments are grouped by kind: first the number and unit texts, then the green and
        // gray_800 colors, then the medium and regular fonts, and last the sizes 14F and 10F.
        valueView.setText(
            AppHelper.buildSpannedWithSpace(
                value1, value4,
                value2, value5, value3, value6, 14F, 10F
            )
        )
    }
}
