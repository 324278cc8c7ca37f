/*
 * Data-binding adapters that pass the text, image URL, visibility and tint attributes on to the
 * matching view calls.
 */
@file:JvmName("BindingAdaptersKt")

package app.credit

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.databinding.BindingAdapter
import app.util.hide
import app.util.loadImage
import app.util.show

@BindingAdapter("text")
fun bindText(textView: TextView, text: String?) {
    textView.text = text
}

@BindingAdapter("setImageUrl")
fun bindImageUrl(view: ImageView, url: String) {
    loadImage(view, view.context, url)
}

/**
 * Only VISIBLE and GONE have an effect; INVISIBLE or any other value leaves the view unchanged.
 */
@BindingAdapter("visibility")
fun bindVisibility(view: View, visibility: Int) {
    if (visibility == View.VISIBLE) view.show()
    if (visibility == View.GONE) view.hide()
}


@BindingAdapter("app:setTint")
fun bindTint(imageView: ImageView, @ColorRes color: Int) {
    // color is a resource id; it is resolved through the view's resources and applied as a colour
    // filter.
    imageView.setColorFilter(imageView.resources.getColor(color))
}
