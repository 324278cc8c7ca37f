/*
 * Implements ImageLoader by loading the url as a bitmap into the ImageView through Glide, and does
 * nothing when the view is null.
 */
package app.ui.inquiry

import android.content.Context
import android.widget.ImageView
import image.ImageLoader

class GlideImageLoader(val context: Context) : ImageLoader {
  override fun loadImage(url: String?, view: ImageView?) {
    if (view != null) {
      com.bumptech.glide.Glide.with(context).asBitmap().load(url).into(view)
    }
  }
}
