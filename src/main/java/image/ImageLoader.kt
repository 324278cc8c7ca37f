package image

import android.widget.ImageView

/**
 * Loads a picture from a URL into an image view; the banner slider draws its slides through it.
 */
interface ImageLoader {
    fun loadImage(url: String?, view: ImageView?)
}
