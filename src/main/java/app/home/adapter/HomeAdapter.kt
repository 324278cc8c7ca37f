/*
 * Backs a RecyclerView with a mutable list of ListItemModel, drawing each entry as a ListItemView
 * and passing taps on its left icon to an ItemRemovedListener by position. Every mutator edits the
 * constructor's list in place and then calls notifyDataSetChanged. A tap does not remove anything
 * by itself: the listener gets the position and decides whether to call removeItem.
 */
package app.home.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.bottomsheet.ListItemModel
import ir.mimelin.android.widget.ListItemView

class HomeAdapter(val items: ArrayList<ListItemModel>, private val context: Context) :
        RecyclerView.Adapter<HomeAdapter.ItemViewHolder>() {

    /**
     * While null, left-icon taps are ignored.
     */
    var listener: ItemRemovedListener? = null

    fun addItems(data: ArrayList<ListItemModel>) {
        items.addAll(data)
        notifyDataSetChanged()
    }


    fun addItem(item: ListItemModel) {
        items.add(item)
        notifyDataSetChanged()
    }

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {

        holder.view.setStyle(items[position])
        holder.view.mLeftIconClickListener = object : ListItemView.LeftIconClickListener {
            override fun onClick() {
                // Passes the position this row had when it was bound.
                listener?.onItemRemoved(position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // viewType is not used here, so every row is a ListItemView whatever getItemViewType
        // returns.
        return ItemViewHolder(ListItemView(context))
    }


    /**
     * Removes the item at [position] from the list and refreshes the adapter.
     * @param position is position of the removed item on list
     */
    fun removeItem(position: Int) {
        // Throws IndexOutOfBoundsException for a position outside 0 until items.size.
        items.removeAt(position)
        notifyItemRemoved(position)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // The view type is read from the model's itemRecyclerViewType.
        return this.items[position].itemRecyclerViewType
    }

    fun replaceItem(item: ListItemModel, position: Int) {
        items[position] = item
        notifyItemChanged(position, item)
        notifyDataSetChanged()
    }

    class ItemViewHolder(val view: ListItemView) : RecyclerView.ViewHolder(view) {
        init {
            // Rows are made clickable when the holder is created.
            view.isClickable = true
        }
    }

    interface ItemRemovedListener {
        fun onItemRemoved(position: Int)
    }

}
