/*
 * Shows a ShowcaseListItem as a nested list whose adapter is rebuilt from a copy of the item's
 * models on every bind.
 */
package app.showcase.adapter

import android.view.ViewGroup
import android.widget.FrameLayout
import ir.mimelin.android.utils.toMutableArrayList
import ui.layouts.RecyclerUi

class ShowcaseListHolder(
    ui: RecyclerUi,
    private val stOnItemClickListener: (ListItem) -> Unit,
) : BaseViewHolder<ListItem.ShowcaseListItem, RecyclerUi>(ui) {

    override fun bind(data: ListItem.ShowcaseListItem) {

        ui.root.apply {

            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {

                // Converts 10 dp to pixels using the screen density. For example, 10 × 2.0 gives
                // 20 px on each side.
                val margin = (10 * context.resources.displayMetrics.density).toInt()
                leftMargin = margin
                rightMargin = margin

            }
        }

        ui.list.adapter =
            ShowcaseListAdapter(data.mList.toMutableArrayList(), stOnItemClickListener)
    }
}
