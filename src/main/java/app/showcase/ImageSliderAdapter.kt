/*
 * Feeds image links to a slider, one slide per link, each shown centered and scaled to fit inside
 * its view.
 */
package app.showcase

import adapters.SliderAdapter
import android.widget.ImageView
import viewholder.SlideViewHolder

class ImageSliderAdapter : SliderAdapter() {
    private var links = arrayListOf<String>()

    override fun getSlideCount(): Int = links.size

    override fun onBindSlide(position: Int, holder: SlideViewHolder?) {
        holder?.bindImage(links[position])
        (holder?.itemView as ImageView).apply {
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            adjustViewBounds = true
        }
    }

    fun setLinks(liveLinks: ArrayList<String>) {
        // Keeps the caller's list itself and sends no change notice, so links must be set before
        // the adapter is attached, as SliderViewHolder does.
        this.links = liveLinks
    }
}
