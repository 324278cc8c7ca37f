/*
 * Builds a frame layout holding one inner frame that spans the parent's full width and takes the
 * fixed pixel height given to the constructor.
 */
package ui.layouts

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import app.views.wrapContext

class FrameHeightUi(ctx: Context, val height: Int) : FrameUi {
    override val context = ctx

    override val root: FrameLayout = FrameLayout(wrapContext(context, 0)).apply {
        id = -1

        val inner = FrameLayout(wrapContext(context, 0)).apply {
            id = -1
        }

        addView(inner, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = -1
            width = ViewGroup.LayoutParams.MATCH_PARENT
            // Qualified with the class label because a bare height here would refer to the layout
            // params' own field.
            height = this@FrameHeightUi.height
        })
    }
}
