package ui.layouts

import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes

class ImageViewLayout(@field:DrawableRes
                      val drawableRes: Int, private val ctx: Context) : sn.a_2 {
    val imageView: ImageView

    override fun getRoot(): ImageView = imageView

    override fun c(): Context = ctx

    init {
        val context = c()
        val v = sn.b_2.a(context).a(ImageView::class.java, sn.b_2.b(context, 0)) as ImageView
        v.id = -1

        // A value of -1 leaves the image empty.
        if (drawableRes != -1) {
            v.setImageResource(drawableRes)
        }
        // Keeps the drawable's aspect ratio when the view sizes itself.
        v.adjustViewBounds = true

        imageView = v
    }
}
