/*
 * Builds a flat, rounded store card: a 64-unit logo, a bold title and a grey subtitle, stacked
 * vertically and centred horizontally inside one LinearLayout. The LinearLayout fills the card.
 * Only logoView is exposed, so callers can set its image, while the title and subtitle stay
 * private to this class.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.google.android.material.card.MaterialCardView
import ir.mimelin.android.R
import ir.mimelin.android.utils.pxFromIntAsFloat
import app.ui.inquiry.LayoutParamsHelper
import app.util.ViewBackgroundUtils

internal class ShopStoreItemView(context: Context) : MaterialCardView(context) {

    init {
        id = generateViewId()
        radius = pxFromIntAsFloat(8)
        cardElevation = pxFromIntAsFloat(0)
    }

    val logoView = ImageView(context).apply {
        // The banner_banner_error drawable is set as the background, so it shows behind or instead
        // of any logo image set later.
        ViewBackgroundUtils.setBackgroundDrawable(this, R.drawable.banner_banner_error)
        id = generateViewId()
    }
    private val titleView = HSTextView(context, R.font.iran_yekan_bold, 14F, R.color.grey_90).apply {
        gravity = Gravity.CENTER_HORIZONTAL
        id = generateViewId()
    }
    private val subtitleView =
            HSTextView(context, R.font.iran_yekan_bold, 14F, R.color.grey_30).apply {
                id = generateViewId()
                gravity = Gravity.CENTER_HORIZONTAL
            }

    init {
        val layout = LinearLayout(context).apply {
            id = View.generateViewId()
            orientation = LinearLayout.VERTICAL
            // LayoutParamsHelper turns these numbers into the child's size and margins, with each
            // child centred horizontally.
            addView(logoView, LayoutParamsHelper.linearGravityParamsWithMargins(64, 64, Gravity.CENTER_HORIZONTAL, 8, 12, 8))
            addView(titleView, LayoutParamsHelper.linearGravityParamsWithMargins(LayoutParamsHelper.wrapContent, LayoutParamsHelper.wrapContent, Gravity.CENTER_HORIZONTAL, 16, 12, 16))
            addView(subtitleView, LayoutParamsHelper.linearGravityParamsWithMargins(LayoutParamsHelper.wrapContent, LayoutParamsHelper.wrapContent, Gravity.CENTER_HORIZONTAL, 8, 12, 8, 8))
        }
        addView(layout, LayoutParamsHelper.linearGravityParamsWithMargins(LayoutParamsHelper.matchParent, LayoutParamsHelper.matchParent, Gravity.CENTER, 16, 8, 16, 24))
    }
}
