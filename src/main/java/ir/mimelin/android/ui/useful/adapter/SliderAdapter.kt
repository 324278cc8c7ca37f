/*
 * Shows one page per Element, each a rounded MaterialCardView filled by an ImageView that Glide
 * loads the picture URL into. The list given to the constructor is the one the adapter adds to.
 * Each add method notifies the exact inserted range, so RecyclerView only lays out the new pages
 * rather than rebinding all of them.
 */
package ir.mimelin.android.ui.useful.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.elements.ElementsResponse.Element
import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView
import ir.mimelin.android.utils.dpToPxCeilInt

/**
 * The pages of a banner pager: each element's picture, filling the page. A tap hands the element
 * to onItemClick. Pages can be appended or prepended, which the endless banners use.
 */
class SliderAdapter(
    private val items: MutableList<Element>,
    private val onItemClick: (Element) -> Unit
) : RecyclerView.Adapter<SliderAdapter.SlideHolder>() {

    class SlideHolder(val card: MaterialCardView, val image: ImageView) : RecyclerView.ViewHolder(card)

    fun addSlider(slider: Element) {
        items.add(slider)
        notifyItemInserted(items.lastIndex)
    }

    fun addSliders(sliders: List<Element>) {
        // Size taken before adding: with 3 pages and 2 new ones, positions 3 and 4 are reported.
        val start = items.size
        items.addAll(sliders)
        notifyItemRangeInserted(start, sliders.size)
    }

    fun prependSliders(sliders: List<Element>) {
        // Every existing page moves up by sliders.size positions.
        items.addAll(0, sliders)
        notifyItemRangeInserted(0, sliders.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SlideHolder {
        val image = ImageView(parent.context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        val card = MaterialCardView(parent.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                setMargins(8.dpToPxCeilInt(), 0, 8.dpToPxCeilInt(), 0)
            }
            radius = 12.dpToPxCeilInt().toFloat()
            cardElevation = 0f
            addView(image, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        return SlideHolder(card, image)
    }

    override fun onBindViewHolder(holder: SlideHolder, position: Int) {
        val slider = items[position]
        Glide.with(holder.image.context).load(slider.picture?.url).into(holder.image)
        // The click captures the element bound here; a rebind sets a new listener.
        holder.card.setOnClickListener { onItemClick(slider) }
    }

    override fun getItemCount(): Int = items.size
}
