/*
 * Binds an icon-and-text item into a full-width button card 100 dp tall with 16 dp side margins.
 * Clicking the button passes the bound item to the listener.
 */
package app.showcase.adapter

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.FontUtils
import splitties.views.dsl.core.Ui
import ui.layouts.IconButtonView

internal class ButtonViewHolder(
        ui: Ui,
        private val onItemClickListener: (ListItem) -> Unit) : BaseViewHolder<ListItem.IconTextItem, Ui>(ui) {
    override fun bind(data: ListItem.IconTextItem) {
        // At density 3.0 the height is 300 px and each side margin is 48 px.
        ui.root.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (100 * ui.ctx.resources.displayMetrics.density).toInt()).apply {
            rightMargin = (16 * ui.ctx.resources.displayMetrics.density).toInt()
            leftMargin = (16 * ui.ctx.resources.displayMetrics.density).toInt()
        }

        (ui as IconButtonView).button.apply {
            this.text = data.text
            textSize = 14f
            iconSize = (45 * context.resources.displayMetrics.density).toInt()
            typeface = FontUtils.getBoldFont(context)
            setIconResource(data.iconRes)
            layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setOnClickListener { onItemClickListener.invoke(data) }
        }
    }
}
