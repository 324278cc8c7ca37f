/*
 * Binds a charity item by giving the embedded RecyclerView a ShowcaseListAdapter over the item's
 * charities, with 10 dp side margins.
 */
package app.showcase.adapter

import android.view.ViewGroup
import android.widget.FrameLayout
import ir.mimelin.android.utils.toMutableArrayList
import ui.layouts.RecyclerUi

internal class ListViewHolder(
        ui: RecyclerUi,
        private val stOnItemClickListener: (ListItem) -> Unit) : BaseViewHolder<ListItem.CharityItem, RecyclerUi>(ui) {
    override fun bind(data: ListItem.CharityItem) {
        ui.root.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            rightMargin = (10 * ui.root.context.resources.displayMetrics.density).toInt()
            leftMargin = (10 * ui.root.context.resources.displayMetrics.density).toInt()
        }
        // A new adapter is built on every bind. Taps on the inner rows reach the same listener
        // that was passed to this holder.
        ui.list.adapter = ShowcaseListAdapter(data.charity.charities.toMutableArrayList(), stOnItemClickListener)
    }
}
