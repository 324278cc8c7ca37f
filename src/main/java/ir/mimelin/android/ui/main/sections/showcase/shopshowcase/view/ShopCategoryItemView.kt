/*
 * Builds a tile that can shimmer and stacks a 58-by-58 image, a centered title and a hidden grey
 * pill label in one column. The three views are public fields. Callers fill the image and title,
 * and can reveal the label. The init block only arranges them inside a vertical layout that fills
 * the shimmer frame.
 */
package ir.mimelin.android.ui.main.sections.showcase.shopshowcase.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.facebook.shimmer.ShimmerFrameLayout

import app.ui.inquiry.LayoutParamsHelper

import ir.mimelin.android.R
import ir.mimelin.android.widget.HSTextView

import splitties.dimensions.dip
import splitties.dimensions.dp
import splitties.resources.color
import splitties.views.centerText
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.verticalLayout
import splitties.views.textColor

import app.util.hide

class ShopCategoryItemView(context: Context) : ShimmerFrameLayout(context) {

    val tvSoon: TextView = textView {
        // The tile starts without the label, so a caller must show it for the pill to appear.
        hide()
        text = "بزودی"
        centerText()
        gravity = Gravity.CENTER_VERTICAL
        background = GradientDrawable().apply {
            cornerRadius = dp(9)
            setColor(Color.parseColor("#CFCFCF"))
            setStroke(dip(1), Color.parseColor("#DDDDDD"))
        }

        textColor = color(R.color.white)
        textSize = 10f
    }

    val imageView: ImageView = ImageView(context)

    val tvTitle: TextView = HSTextView(context, R.font.iran_yekan_medium, 10f, R.color.black_87).apply {
        gravity = Gravity.CENTER_HORIZONTAL
    }

    init {
        addView(verticalLayout {
            addView(imageView, LayoutParamsHelper.linearGravityParams(58, 58, Gravity.CENTER_HORIZONTAL))
            addView(tvTitle, LayoutParamsHelper.relativeParams(LayoutParamsHelper.matchParent(), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL, top = 8))
            // The fixed 20-dip height and 2-dip gap keep the pill the same size whatever its text,
            // and it spans the full tile width.
            addView(tvSoon, lParams(matchParent, dip(20)) {
                topMargin = dip(2)
                gravity = Gravity.CENTER_VERTICAL
            })
        }, lParams(matchParent, matchParent))
    }
}
