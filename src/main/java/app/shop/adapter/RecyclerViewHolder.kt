/*
 * Holds a nested RecyclerView for a store summary row; bind gives it a two-column vertical grid
 * and full-width, content-height layout params without reading the item or position.
 */
package app.shop.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class RecyclerViewHolder(
    private val recyclerView: RecyclerView,
    private val onItemClick: (ListItem) -> Unit
) : ItemViewHolder<ListItem.StoreSummary>(recyclerView) {


    override fun bind(item: ListItem.StoreSummary, position: Int) {
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 2, RecyclerView.VERTICAL, false)
        recyclerView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }
}
