/*
 * Keeps the showcase rows sorted by amount and turns each row into a view holder chosen by its
 * viewType. Rows are added one at a time through addItem, which re-sorts the list before
 * notifying. They are removed in bulk by amount through removeByOrders or clearItems, and both of
 * those redraw the whole list. The click callback is handed to the holders that report taps, and
 * the scroll-up callback goes only to the view type 6 holder.
 */
package app.showcase.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ui.layouts.createPresenter
import ui.layouts.frameImage
import ui.layouts.iconButton
import ui.layouts.imageView
import ui.layouts.layoutWrapper
import ui.layouts.recyclerList
import ui.layouts.titledText
import ui.layouts.viewWithRes
import ui.layouts.clickableButton
import splitties.views.dsl.core.Ui

// ─── Main Adapter ───────────────────────────────────────────────────────

class ShowcaseAdapter(
    private val onScrollPageUp: () -> Unit,
    private val onItemClickListener: (ListItem) -> Unit
) : RecyclerView.Adapter<BaseViewHolder<ListItem, Ui>>() {

    val items = arrayListOf<ListItem>()


    @SuppressLint("NotifyDataSetChanged")
    fun addItem(data: ListItem) {
        items.add(data)
        // A single item needs no sorting. For example, adding amount 1.5 to rows [1, 2] gives [1,
        // 1.5, 2] and notifies index 1.
        if (items.size > 1) items.sortWith(ItemOrderComparator())
        // The notified index is the last item with the new item's amount. When amounts repeat,
        // this is where the stable sort placed the new item. It falls back to 0.
        val pos = items.withIndex().lastOrNull { it.value.amount == data.amount }?.index ?: 0
        notifyItemInserted(pos)
    }

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ListItem, Ui>, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    /**
     * The cast is unchecked. Each holder binds one ListItem subclass, so a row must carry the
     * viewType mapped to its holder here, or bind receives the wrong type. Unknown view types get
     * a SpaceHolder.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ListItem, Ui> {
        return when (viewType) {

            0 -> WalletViewHolder(parent.context.clickableButton { })

            1 -> ShowcaseListHolder(parent.context.recyclerList(), onItemClickListener)

            2 -> SpaceHolder(parent.context.viewWithRes(0))

            3 -> TitleHolder(parent.context.titledText())

            4 -> SpacerViewHolder(parent.context.frameImage())

            5 -> ImageItemViewHolder(parent.context.imageView(-1), onItemClickListener)

            6 -> AnimatedScrollUpViewHolder(
                parent.context.layoutWrapper(2131952941),
                onScrollPageUp
            )

            7 -> ListViewHolder(parent.context.recyclerList(), onItemClickListener)

            8 -> CharityListHolder(parent.context.createPresenter(), onItemClickListener)

            9 -> ButtonViewHolder(parent.context.iconButton(), onItemClickListener)

            else -> SpaceHolder(parent.context.viewWithRes(0))
        } as BaseViewHolder<ListItem, Ui>
    }


    @SuppressLint("NotifyDataSetChanged")
    fun removeByOrders(vararg orders: Float) {
        try {
            // Rows are matched by exact Float equality on amount.
            val removed = items.filter { item -> orders.any { item.amount == it } }
            items.removeAll(removed)
            notifyDataSetChanged()
        } catch (_: Exception) {
        }
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }

    private class ItemOrderComparator : Comparator<ListItem> {
        override fun compare(
            left: ListItem,
            right: ListItem
        ): Int {
            // Sorts ascending by amount. Equal amounts compare as 0, so the stable sort keeps them
            // in the order they were inserted.
            return compareValues(left.amount, right.amount)
        }
    }
}
