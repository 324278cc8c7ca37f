/*
 * Adapter over the list given to its constructor, which it edits in place. replaceItems clears
 * that list, refills it and redraws every row. addItem appends one model and notifies only that
 * insertion. Each row is a full-width ListItemView, styled from its ListItemModel when bound.
 */
package app.credit

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.bottomsheet.ListItemModel
import ir.mimelin.android.widget.ListItemView

/**
 * The rows of the IBAN picker, each drawn by a ListItemView from its model.
 */
class IbanAdapter(
    private val items: ArrayList<ListItemModel>,
    private val context: Context
) : RecyclerView.Adapter<IbanAdapter.RowHolder>() {

    class RowHolder(val row: ListItemView) : RecyclerView.ViewHolder(row)

    fun replaceItems(list: List<ListItemModel>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun addItem(item: ListItemModel) {
        items.add(item)
        // After the add, lastIndex is the new row's position; for example, the fourth item gets
        // position 3.
        notifyItemInserted(items.lastIndex)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RowHolder(ListItemView(context).apply {
        // MATCH_PARENT width makes every row span the list; WRAP_CONTENT height lets each row size
        // to its content.
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    })

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        holder.row.setStyle(items[position])
    }

    override fun getItemCount() = items.size
}
