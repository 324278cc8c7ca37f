/*
 * Shows a picked image filling the slot, with its label under it. The text and imageUri setters
 * keep both views in step, and setListener makes the whole frame one tap target.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.net.Uri
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import app.ui.inquiry.LayoutParamsHelper.matchParent
import app.ui.inquiry.LayoutParamsHelper.wrapContent

/**
 * One document slot of the upload form: the picked image above its label. A tap anywhere on the
 * slot runs the listener set by setListener.
 */
class UploadFileView(context: Context) : FrameLayout(context) {

    private val imageView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val labelView = HSTextView(context).apply { gravity = Gravity.CENTER }

    var text: String = ""
        set(value) {
            field = value
            labelView.text = value
        }

    var imageUri: Uri? = null
        set(value) {
            field = value
            // Setting null clears the picture.
            imageView.setImageURI(value)
        }

    init {
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            // Zero height with weight 1 gives the image all the height the label leaves.
            addView(imageView, LinearLayout.LayoutParams(matchParent, 0, 1f))
            addView(labelView, LinearLayout.LayoutParams(matchParent, wrapContent))
        }, LayoutParams(matchParent, matchParent))
    }

    fun setListener(listener: () -> Unit) {
        // Replaces any earlier click listener on the slot.
        setOnClickListener { listener() }
    }
}
