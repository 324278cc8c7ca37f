/*
 * Wraps a single ImageView as the Ui root. A drawableRes of -1 leaves it without an image, and
 * adjustViewBounds lets the view resize to keep the drawable's aspect ratio.
 */
package ui.layouts

import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes
import splitties.views.dsl.core.viewFactory
import splitties.views.dsl.core.wrapCtxIfNeeded
import splitties.views.dsl.core.Ui

class ImageViewLayout(@field:DrawableRes
                      val drawableRes: Int, override val ctx: Context) : Ui {
    val imageView: ImageView

    override val root: ImageView get() = imageView

    init {
        val context = ctx
        val v = context.viewFactory(ImageView::class.java, context.wrapCtxIfNeeded(0)) as ImageView
        v.id = -1

        if (drawableRes != -1) {
            v.setImageResource(drawableRes)
        }
        v.adjustViewBounds = true

        imageView = v
    }
}
