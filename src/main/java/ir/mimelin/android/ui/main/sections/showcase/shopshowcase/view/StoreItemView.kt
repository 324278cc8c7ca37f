/*
 * Builds a white rounded card with no elevation. It shows an image above a bold, centered grey
 * title, and both sit inside a shimmer frame for loading effects. Callers fill the public image
 * and title views and drive the public shimmer frame. Init puts a vertical layout inside the
 * shimmer frame, then puts the shimmer frame inside the card. onMeasure passes the larger measure
 * spec as the height, so when both specs are exact the card is at least as tall as it is wide.
 */
package ir.mimelin.android.ui.main.sections.showcase.shopshowcase.view

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.card.MaterialCardView

import ir.mimelin.android.R

import splitties.dimensions.dip
import splitties.dimensions.dp
import splitties.resources.color
import splitties.views.centerText
import splitties.views.dsl.core.endMargin
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.startMargin
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.core.wrapContent
import splitties.views.textColor

import app.util.getBoldFont

class StoreItemView(context: Context) : MaterialCardView(context) {

    val imageView = ImageView(context)

    val tvTitle = textView {
        typeface = getBoldFont(context)
        textSize = 14f
        centerText()
        ellipsize = TextUtils.TruncateAt.END
        textColor = color(R.color.material_grey_600)
    }

    val shimmerFrameLayout = ShimmerFrameLayout(context)

    init {
        setCardBackgroundColor(ContextCompat.getColor(context, R.color.white))
        radius = dp(8)
        cardElevation = 0f

        // The layout centers its children. The 48-dip side margins around the 64-dip image make
        // the content at least 160 dip wide, and the 36-dip bottom margin leaves space below the
        // title.
        shimmerFrameLayout.addView(shimmerFrameLayout.verticalLayout {
            gravity = Gravity.CENTER

            addView(imageView, lParams(dip(64), dip(64)) {
                topMargin = dip(16)
                startMargin = dip(48)
                endMargin = dip(48)
            })

            addView(tvTitle, lParams(wrapContent, wrapContent) {
                topMargin = dip(16)
                startMargin = dip(32)
                endMargin = dip(32)
                bottomMargin = dip(36)
            })
        }, shimmerFrameLayout.lParams(matchParent, matchParent))

        addView(shimmerFrameLayout, lParams(matchParent, matchParent))
    }

    // Uses the larger of the two measure specs for the height.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A MeasureSpec packs its mode into the top two bits, so an AT_MOST spec is a negative int
        // and loses to an EXACTLY or UNSPECIFIED spec whatever its size. With matching modes the
        // larger size wins: an EXACTLY 300 width and an EXACTLY 200 height measure a 300-tall,
        // square card.
        super.onMeasure(widthMeasureSpec, if (heightMeasureSpec > widthMeasureSpec) heightMeasureSpec else widthMeasureSpec)
    }
}
