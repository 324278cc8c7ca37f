/*
 * Holds a spacer row. The view is fixed, so bind has nothing to set.
 */
package app.shop.adapter

import android.view.View
import app.shop.adapter.ListItem.Spacer

class SpacerViewHolder2(
    view: View
) : ItemViewHolder<Spacer>(view) {
    override fun bind(item: Spacer, position: Int) {
        // No binding needed
    }
}
