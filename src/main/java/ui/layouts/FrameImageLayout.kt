/*
 * Builds a FrameLayout that shows the ic_logo drawable centered at its natural size and exposes it
 * as the Ui root. Both views get id -1, the value of View.NO_ID.
 */
package ui.layouts

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import ir.mimelin.android.R
import splitties.views.dsl.core.viewFactory
import splitties.views.dsl.core.wrapCtxIfNeeded
import splitties.views.dsl.core.Ui

class FrameImageLayout(override val ctx: Context) : Ui {
    val frameLayout: FrameLayout

    override val root: FrameLayout get() = frameLayout

    init {
        val layout = FrameLayout(ctx.wrapCtxIfNeeded(0))
        layout.id = -1
        val context = layout.context
        val logo = context.viewFactory(ImageView::class.java, context.wrapCtxIfNeeded(0)) as ImageView
        logo.id = -1
        logo.setImageResource(R.drawable.ic_logo)

        val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        )
        params.gravity = -1
        params.width = FrameLayout.LayoutParams.WRAP_CONTENT
        params.height = FrameLayout.LayoutParams.WRAP_CONTENT
        // This CENTER assignment is the gravity that takes effect; the -1 set above is
        // overwritten.
        params.gravity = Gravity.CENTER
        layout.addView(logo, params)

        frameLayout = layout
    }
}
