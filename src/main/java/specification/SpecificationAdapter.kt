/*
 * Shows a product's specifications in a list built entirely in code. Each row is a text view
 * followed by a 24 dp icon, and onBindViewHolder fills the row according to the item's kind.
 * setItems replaces the whole list and redraws every row. A click hands the bound item back to the
 * caller, which decides what the button rows do.
 */
package specification

import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.FontUtils
import ir.mimelin.android.R
import ir.mimelin.android.utils.dpToPxCeilInt

/**
 * A product's specifications, one "key: value" row each, with an optional button row that shows
 * all of them (ButtonItem) or fewer (IconButtonItem). A tap on any row reaches onItemClick.
 */
class SpecificationAdapter(
    items: List<Item<*>>,
    private val onItemClick: (Item<*>) -> Unit
) : RecyclerView.Adapter<SpecificationAdapter.RowHolder>() {

    /**
     * The list passed in is copied into a new ArrayList, so later changes to the caller's list do
     * not affect what is shown. Only setItems changes the contents.
     */
    private val items = ArrayList(items)

    class RowHolder(val row: LinearLayout, val text: TextView, val icon: ImageView) : RecyclerView.ViewHolder(row)

    fun setItems(list: List<Item<*>>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Every row uses the same layout whatever viewType is, so any holder can be bound to any kind
     * of item.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val context = parent.context
        val text = TextView(context).apply {
            typeface = FontUtils.getRegularFont(context)
            textSize = 13f
        }
        val icon = ImageView(context)
        val row = LinearLayout(context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            gravity = Gravity.CENTER_VERTICAL
            setPadding(16.dpToPxCeilInt(), 8.dpToPxCeilInt(), 16.dpToPxCeilInt(), 8.dpToPxCeilInt())
            // The text gets a width of zero and a weight of 1, so it takes all the width the icon
            // leaves.
            addView(text, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(icon, LinearLayout.LayoutParams(24.dpToPxCeilInt(), 24.dpToPxCeilInt()))
        }
        return RowHolder(row, text, icon)
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val item = items[position]
        when (item) {
            is Item.SpecificationItem -> {
                // A missing key or value becomes empty. For example, a key of Weight with a null
                // value shows "Weight: ".
                holder.text.text = "${item.specification.key.orEmpty()}: ${item.specification.value.orEmpty()}"
                // The icon is cleared on text rows because holders are reused. Without this, a row
                // last bound as IconButtonItem would keep its arrow.
                holder.icon.setImageDrawable(null)
            }
            Item.ButtonItem -> {
                holder.text.setText(R.string.show_all)
                holder.icon.setImageDrawable(null)
            }
            Item.IconButtonItem -> {
                // The text is emptied for the same reason, so the reused row shows only the arrow.
                holder.text.text = ""
                holder.icon.setImageResource(R.drawable.ic_arrow_up)
            }
        }
        // The listener is set again on every bind, so a reused row reports the item it now shows.
        holder.row.setOnClickListener { onItemClick(item) }
    }

    override fun getItemCount() = items.size
}
