/*
 * Builds a vertical LinearLayout holding one title TextView that spans the full width in the
 * medium font at 13 sp, and exposes both through the TitledTextView contract.
 */
package ui.layouts

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.phone.ui.createDividerView
import app.util.FontUtils
import splitties.views.dsl.core.viewFactory
import splitties.views.dsl.core.wrapCtxIfNeeded
import splitties.resources.color

class TitledLinearLayout(override val ctx: Context) : TitledTextView {
    override val titleView: TextView
    private val rootLayout: LinearLayout

    override val root: LinearLayout get() = rootLayout

    init {
        val titleView = (ctx.viewFactory(TextView::class.java, ctx.wrapCtxIfNeeded(0)) as TextView).apply {
            id = -1
            textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            typeface = FontUtils.getMediumFont(context)
            textSize = 13f
            setTextColor(context.color(2131099806))
        }
        this.titleView = titleView

        createDividerView()
        rootLayout = LinearLayout(ctx.wrapCtxIfNeeded(0)).apply {
            id = -1
            orientation = LinearLayout.VERTICAL


            // With the layout direction forced to right-to-left, the title's view-start alignment
            // places its text at the right edge.
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            addView(
                    titleView,
                    LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    )
            )
        }
    }
}
