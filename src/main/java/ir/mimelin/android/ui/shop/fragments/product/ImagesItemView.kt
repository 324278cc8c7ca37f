/*
 * A square image tile: an outlined card holds the image, with a small play icon centred on top,
 * all inside a shimmer layout. imageView and ivPlay are public so callers can load images and show
 * the icon. clearImage cancels a Glide load.
 */
package ir.mimelin.android.ui.shop.fragments.product

import android.content.Context
import com.bumptech.glide.Glide
import android.view.View
import android.widget.ImageView
import app.util.resolveColor
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.card.MaterialCardView
import ir.mimelin.android.R
import splitties.dimensions.dip
import splitties.views.dsl.constraintlayout.centerInParent
import splitties.views.dsl.constraintlayout.constraintLayout
import splitties.views.dsl.constraintlayout.lParams
import splitties.views.dsl.core.imageView
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.margin
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.view

class ImagesItemView(context: Context) : ShimmerFrameLayout(context) {

    val imageView: ImageView = imageView {}
    /**
     * Hidden by default; callers make it visible when the tile needs the play marker.
     */
    val ivPlay: ImageView = imageView {
        setImageResource(R.drawable.ic_lib_play)
        visibility = View.GONE
    }
    val cardView: MaterialCardView = view<MaterialCardView> {
        strokeWidth = dip(1)
        strokeColor = resolveColor(2131099894)
        radius = dip(7f)
    }

    init {
        // A constraint layout inside the card, so the image can keep a ratio and the icon can be
        // centred over it.
        cardView.addView(cardView.constraintLayout {
            addView(imageView, lParams(matchParent, matchParent) {
                // With both sizes matching the parent, the 1:1 ratio keeps the image square inside
                // its 4dp margin.
                dimensionRatio = "1:1"
                margin = dip(4)
            })
            addView(ivPlay, lParams(dip(18), dip(18)) {
                centerInParent()
            })
        }, lParams(matchParent, matchParent))
        addView(cardView, lParams(matchParent, matchParent))
    }

    /** Cancels any load still pending into imageView and empties it. */
    fun clearImage() = Glide.with(context).clear(imageView)


}
