/*
 * Builds an outlined white card with a 1-dip stroke whose color comes from a selector. It shows a
 * 64-dip image above a medium-weight, centered grey title, inside a shimmer frame. Callers fill
 * the public image and title views and control the public shimmer frame. Init sets the card
 * styling, constrains the image to the top center and the title below it, then adds the shimmer
 * frame at a fixed width.
 */
package ir.mimelin.android.ui.main.sections.showcase.shopshowcase.view

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.card.MaterialCardView

import ir.mimelin.android.R

import splitties.dimensions.dip
import splitties.dimensions.dp
import splitties.resources.color
import splitties.views.centerText
import splitties.views.dsl.constraintlayout.bottomOfParent
import splitties.views.dsl.constraintlayout.centerHorizontally
import splitties.views.dsl.constraintlayout.constraintLayout
import splitties.views.dsl.constraintlayout.endOfParent
import splitties.views.dsl.constraintlayout.lParams
import splitties.views.dsl.constraintlayout.matchConstraints
import splitties.views.dsl.constraintlayout.startOfParent
import splitties.views.dsl.constraintlayout.topOfParent
import splitties.views.dsl.constraintlayout.topToBottomOf
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.wrapContent
import splitties.views.padding
import splitties.views.textColor

import app.util.getMediumFont

class StoreShopItemView(context: Context) : MaterialCardView(context) {

    val imageView = ImageView(context)

    val tvTitle = textView {
        typeface = getMediumFont(context)
        textSize = 12f
        centerText()
        ellipsize = TextUtils.TruncateAt.END
        textColor = color(R.color.material_grey_600)
    }

    val shimmerFrameLayout = ShimmerFrameLayout(context)

    init {
        setCardBackgroundColor(ContextCompat.getColor(context, R.color.white))
        radius = dp(8)
        cardElevation = 0f
        strokeWidth = dip(1)
        padding = dip(8)
        // A color state list lets the stroke color follow the card's drawable state, as the
        // selector resource defines it.
        setStrokeColor(ContextCompat.getColorStateList(context, R.color.stroke_gray_selector))

        shimmerFrameLayout.addView(shimmerFrameLayout.constraintLayout {
            addView(imageView, lParams(dip(64), dip(64)) {
                topOfParent(dip(12))
                centerHorizontally()
            })

            // With a matchConstraints width the title stretches between its 8-dip start and end
            // anchors, so the card sets its width rather than the text. The bottom anchor lets the
            // title's height push the card's content height.
            addView(tvTitle, lParams(matchConstraints, wrapContent) {
                topToBottomOf(imageView, dip(16))
                startOfParent(dip(8))
                endOfParent(dip(8))
                bottomOfParent(dip(16))
            })

        }, shimmerFrameLayout.lParams(matchParent, matchParent))

        // Unlike the other cards, the shimmer frame has a fixed 98-dip width, so every shop card
        // gets the same width whatever its title length, while its height fills the card.
        addView(shimmerFrameLayout, lParams(dip(98), matchParent))
    }
}
