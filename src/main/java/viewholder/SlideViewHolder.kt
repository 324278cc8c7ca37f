package viewholder

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import ir.mimelin.android.widget.bannerslider.Slider

/**
 * One slide of a banner Slider: an image view filled through the slider's image loader.
 */
class SlideViewHolder(itemView: ImageView) : RecyclerView.ViewHolder(itemView) {

    fun bindImage(url: String?) {
        Slider.imageLoader?.loadImage(url, itemView as ImageView)
    }
}
