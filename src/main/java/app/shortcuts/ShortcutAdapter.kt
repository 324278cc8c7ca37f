/*
 * Shows a mutable list of ListItemModel shortcuts in a RecyclerView and binds each row's
 * ListItemView to its model. The adapter edits the same list it was given and notifies the
 * RecyclerView after each change.
 */
package app.shortcuts

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.bottomsheet.ListItemModel
import ir.mimelin.android.R
import ir.mimelin.android.widget.ListItemView

class ShortcutAdapter(
        val items: ArrayList<ListItemModel>,
        val context: Context
) : RecyclerView.Adapter<ShortcutAdapter.ShortcutViewHolder>() {

    override fun onBindViewHolder(holder: ShortcutViewHolder, position: Int) {
        val item = items[position]
        holder.listItemView.setStyle(item)
    }

    /**
     * Every view type inflates the same item_shortcuts layout; viewType is not used here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShortcutViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_shortcuts, parent, false)
        return ShortcutViewHolder(view)
    }

    override fun getItemCount() = items.size

    /**
     * Notifies only the removed row; a position outside the list makes removeAt throw before any
     * notification is sent.
     */
    fun removeItem(position: Int) {
        items.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * Appends the new items and redraws the whole list instead of notifying only the inserted
     * range.
     */
    fun addItems(data: ArrayList<ListItemModel>) {
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].itemRecyclerViewType
    }

    class ShortcutViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val listItemView: ListItemView = itemView.findViewById(R.id.liv)
        init {
            listItemView.isClickable = true
        }
    }
}
