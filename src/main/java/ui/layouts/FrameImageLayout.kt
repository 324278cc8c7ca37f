package ui.layouts

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import ir.mimelin.android.R

/**
 * A frame holding the ic_logo image, centred.
 */
class FrameImageLayout(private val ctx: Context) : sn.a_2 {
    val frameLayout: FrameLayout

    override fun c(): Context = ctx

    override fun getRoot(): FrameLayout = frameLayout

    init {
        val layout = FrameLayout(sn.b_2.b(c(), 0))
        layout.id = -1
        val context = layout.context
        val logo = sn.b_2.a(context).a(ImageView::class.java, sn.b_2.b(context, 0)) as ImageView
        logo.id = -1
        logo.setImageResource(R.drawable.ic_logo)

        val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        )
        params.gravity = -1
        params.width = FrameLayout.LayoutParams.WRAP_CONTENT
        params.height = FrameLayout.LayoutParams.WRAP_CONTENT
        // This later assignment replaces the -1 set above, so the logo sits in the middle of the
        // frame.
        params.gravity = Gravity.CENTER
        layout.addView(logo, params)

        frameLayout = layout
    }
}
