/*
 * Binds an image cell whose layout must hold a ShimmerFrameLayout as its first child, which in
 * turn wraps an ImageView as its own first child; any other structure fails the casts. An empty
 * URL shows an animated shimmer placeholder; otherwise the shimmer is stopped and the image is
 * loaded.
 */
package app.shop.adapter

import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import app.util.defaultSize
import app.util.defaultWeight
import app.ui.inquiry.LayoutParamsHelper.frameParams
import app.util.loadImageWithPlaceholderRes
import app.util.setRoundedStrokeBackground
import com.facebook.shimmer.Shimmer
import com.facebook.shimmer.ShimmerFrameLayout
import ir.mimelin.android.R

class ShimmerImageViewHolder(
    private val layout: ConstraintLayout
) : ItemViewHolder<ListItem.ImageItem>(layout) {

    override fun bind(item: ListItem.ImageItem, position: Int) {
        layout.layoutParams = frameParams(
            defaultSize(),
            defaultWeight()
        )
        val shimmerFrameLayout = layout.children.first() as ShimmerFrameLayout
        val imageView = shimmerFrameLayout.children.first() as ImageView
        imageView.layoutParams = FrameLayout.LayoutParams(defaultSize(), defaultSize())
        // Loading is posted so it runs on a later main-thread pass, after the layout params set
        // above.
        layout.post {
            loadImage(item, imageView, shimmerFrameLayout)
        }
    }

    fun loadImage(
        item: ListItem.ImageItem,
        imageView: ImageView,
        shimmerFrameLayout: ShimmerFrameLayout
    ) {
        // Clearing the drawable first keeps a recycled cell from showing its previous image under
        // the shimmer.
        if (item.url.isEmpty()) {
            imageView.setImageDrawable(null)
            setRoundedStrokeBackground(imageView, 0)
            // Base and highlight colors come from the app's shimmer color resources, with auto
            // start and a 50 ms repeat delay.
            val shimmer = Shimmer.ColorHighlightBuilder().setBaseColor(ContextCompat.getColor(imageView.context, R.color.shimmerBaseColor))
                .setHighlightColor(ContextCompat.getColor(imageView.context, R.color.shimmerHighlightColor)).setAutoStart(true).setRepeatDelay(50).build()
            shimmerFrameLayout.setShimmer(shimmer)
            shimmerFrameLayout.setShimmer(
                Shimmer
                    .AlphaHighlightBuilder()
                    .setBaseAlpha(0.7f)
                    .setHighlightAlpha(1f).build()
            )
            shimmerFrameLayout.startShimmer()
        } else {
            // Stopping and hiding the shimmer here matters when a recycled cell was previously
            // bound to an empty URL.
            shimmerFrameLayout.stopShimmer()
            shimmerFrameLayout.hideShimmer()
            imageView.loadImageWithPlaceholderRes(item.url, R.drawable.placeholder)
        }

    }


}
