/*
 * Sizes a full-width spacer row, using the item's resId value directly as the height in pixels.
 */
package app.shop.adapter

import android.view.View
import android.view.ViewGroup

class SpacerViewHolder(private val view: View) : ItemViewHolder<ListItem.TextResource>(view) {
    override fun bind(item: ListItem.TextResource, position: Int) {
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            item.resId
        )
    }
}
