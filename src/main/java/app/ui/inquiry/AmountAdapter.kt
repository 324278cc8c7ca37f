package app.ui.inquiry

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model.ChargeItem
import ir.mimelin.android.widget.RadioThumb

/**
 * A grid of choices (amounts, periods, filter options), each drawn by a RadioThumb. A tap is
 * reported to the listener; the selection itself is the items' selected flags.
 */
@SuppressLint("NotifyDataSetChanged")
class AmountAdapter(
    val items: ArrayList<ChargeItem>,
    private val context: Context
) : RecyclerView.Adapter<AmountAdapter.ThumbHolder>() {

    /** Told of a tap on a choice; fromUser is false when the code selects one itself. */
    interface OnItemSelectedListener {
        fun onItemSelected(position: Int, fromUser: Boolean = false) {}

        fun onPriceSelected(position: Int, fromUser: Boolean) {}

        fun onAmountSelected(position: Int, fromUser: Boolean) {}
    }

    @set:JvmName("assignOnItemSelectedListener")
    var onItemSelectedListener: OnItemSelectedListener? = null

    class ThumbHolder(val thumb: RadioThumb) : RecyclerView.ViewHolder(thumb)

    fun setOnItemSelectedListener(listener: OnItemSelectedListener) {
        onItemSelectedListener = listener
    }

    fun addItem(item: ChargeItem) {
        items.add(item)
        notifyItemInserted(items.lastIndex)
    }

    fun setItems(list: List<ChargeItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    /** The position of the selected item, or -1; setting it selects that item alone. */
    var selectedIndex: Int
        get() = items.indexOfFirst { it.selected }
        set(position) {
            items.forEachIndexed { index, item -> item.selected = index == position }
            notifyDataSetChanged()
        }

    @get:JvmName("selectedItemOrNull")
    val selectedItem: ChargeItem?
        get() = items.getOrNull(selectedIndex)

    fun getSelectedItem(): ChargeItem? = selectedItem

    fun setSelectedPosition(position: Int) {
        selectedIndex = position
    }

    fun onItemClick(position: Int) {
        selectedIndex = position
    }

    fun clearSelection() {
        selectedIndex = -1
    }

    fun notifyDataChanged() {
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ThumbHolder(RadioThumb(context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    })

    override fun onBindViewHolder(holder: ThumbHolder, position: Int) {
        holder.thumb.bind(items[position])
        holder.thumb.setOnClickListener {
            val at = holder.adapterPosition
            if (at == RecyclerView.NO_POSITION) return@setOnClickListener
            onItemSelectedListener?.apply {
                onItemSelected(at, true)
                onPriceSelected(at, true)
                onAmountSelected(at, true)
            }
        }
    }

    override fun getItemCount() = items.size
}
