/*
 * Binds a divider item by resetting the root to full width and wrapped height; the item's data is
 * not read.
 */
package app.showcase.adapter

import android.view.ViewGroup
import android.widget.FrameLayout
import splitties.views.dsl.core.Ui

internal class SpacerViewHolder(ui: Ui) : BaseViewHolder<ListItem.DividerItem, Ui>(ui) {
    override fun bind(data: ListItem.DividerItem) {
        ui.root.layoutParams =
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
