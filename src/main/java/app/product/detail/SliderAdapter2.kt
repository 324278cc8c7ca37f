/*
 * Binds each Element to a 70 by 70 dp ImagesItemView thumbnail. The picture comes from its url
 * through Glide, else from a drawable resource; with neither, the image is cleared. A tap runs
 * onItemClick and marks only that position as selected in items. The whole list is then redrawn,
 * so stroke colours follow isItemSelected. The adapter changes items in place through addItem and
 * addItems, and notifies each insertion at its own position.
 */
package app.product.detail

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.elements.ElementsResponse.Element
import app.util.hide
import app.util.resolveColor
import app.util.setPlaceholderBackground
import app.util.show
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.facebook.shimmer.ShimmerFrameLayout
import ir.mimelin.android.R
import ir.mimelin.android.ui.shop.fragments.product.ImagesItemView
import ir.mimelin.android.utils.getColorCompat

class SliderAdapter2(private var items: MutableList<Element>, private val onItemClick: ((Element) -> Unit)?) : RecyclerView.Adapter<SliderAdapter2.SliderViewHolder>() {

    fun addItem(item: Element) {
        items.add(item)
        // After add, lastIndex is the new item's position: a list of 3 grows to 4 and position 3
        // is notified.
        notifyItemInserted(items.lastIndex)
    }

    fun addItems(sliders: List<Element>) {
        // Sliders are appended and notified one at a time, as separate single-item insertions.
        for (slider in sliders)
            try {
                items.add(slider)
                notifyItemInserted(items.lastIndex)
            } catch (e: Exception) {
            }
    }

    private fun selectSlider(slider: Element, holder: SliderViewHolder, pos: Int, view: View?) {
        onItemClick?.invoke(slider)
        holder.imagesItemView.cardView
                .strokeColor = getColorCompat(holder.imagesItemView.context, R.color.blue_500)
        // Clears every other flag so at most one item is selected. The full refresh then rebinds
        // all stroke colours from those flags.
        for ((index, _) in items.withIndex())
            items[index].isItemSelected = index == pos
        notifyDataSetChanged()
    }

    class SliderViewHolder(val imagesItemView: ImagesItemView) : RecyclerView.ViewHolder(imagesItemView)

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: SliderViewHolder, position: Int) {
        val slider = items[position]

        /**
         * Converts dp to pixels with the screen density. At a density of 2.0 the thumbnail is 140
         * by 140 px and the end margin is 24 px.
         */
        holder.imagesItemView.layoutParams = FrameLayout.LayoutParams((70 * holder.imagesItemView.context.resources.displayMetrics.density).toInt(), (70 * holder.imagesItemView.context.resources.displayMetrics.density).toInt()).apply {
            gravity = -1
            // marginEnd exists only from API 17, so older devices use rightMargin instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) marginEnd = (12 * holder.imagesItemView.context.resources.displayMetrics.density).toInt() else rightMargin = (12 * holder.imagesItemView.context.resources.displayMetrics.density).toInt()
            topMargin = (4 * holder.imagesItemView.context.resources.displayMetrics.density).toInt()
            bottomMargin = (4 * holder.imagesItemView.context.resources.displayMetrics.density).toInt()
        }

        val item = holder.imagesItemView.imageView
        /**
         * The placeholder stays until the drawable branch or SliderImageListener sets the
         * background to null.
         */
        item.setPlaceholderBackground()

        if (slider.isItemSelected) holder.imagesItemView.cardView.strokeColor = holder.imagesItemView.resolveColor(R.color.blue_500)
        else holder.imagesItemView.cardView.strokeColor = holder.imagesItemView.resolveColor(R.color.white)

        /**
         * Hidden on every bind and shown again only after a video preview image loads, so a reused
         * holder does not keep the icon.
         */
        holder.imagesItemView.ivPlay.hide()
        /**
         * An empty url and a drawable of -1 stand for "no source of that kind".
         */
        val imageUrl = slider.picture?.url ?: ""
        val drawableRes = slider.picture?.drawable ?: -1

        /**
         * A url takes precedence over a drawable resource.
         */
        when {
            imageUrl.isNotEmpty() -> Glide.with(holder.imagesItemView.context)
                    .load(imageUrl)
                    .listener(SliderImageListener(holder, slider))
                    .into(holder.imagesItemView.imageView)
            drawableRes != -1 -> {
                holder.imagesItemView.clearImage()
                holder.imagesItemView.imageView.background = null
                holder.imagesItemView.imageView.setImageDrawable(ContextCompat.getDrawable(holder.imagesItemView.context, drawableRes))
            }
            else -> {
                holder.imagesItemView.clearImage()
            }
        }
        holder.itemView.setOnClickListener { view -> selectSlider(slider, holder, position, view) }
    }

    /**
     * Both callbacks return false, so Glide still delivers the result or error to its target as
     * well.
     */
    class SliderImageListener internal constructor(private val holder: SliderViewHolder, private val slider: Element) : RequestListener<Drawable?> {

        /**
         * Stops the shimmer on failure as well as on success.
         */
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable?>?, isFirstResource: Boolean): Boolean {
            (holder.itemView as ShimmerFrameLayout).hideShimmer()
            return false
        }

        override fun onResourceReady(drawable: Drawable?, model: Any?, target: Target<Drawable?>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            holder.imagesItemView.imageView.background = null
            (holder.itemView as ShimmerFrameLayout?)!!.hideShimmer()
            if (drawable != null) {
                holder.imagesItemView.imageView.setImageDrawable(drawable)
                if (slider.isVideoPreview)
                    holder.imagesItemView.ivPlay.show()
            }
            return false
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SliderViewHolder {
        // Each holder gets a new ImagesItemView, and onBindViewHolder sets its layout params.
        return SliderViewHolder(ImagesItemView(parent.context))
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
