/*
 * Collects settings through chained setters and builds the whole view tree only in show: a title
 * over a RecyclerView, three columns wide when the grid is on, otherwise a plain list. setItems
 * copies the given list, so later changes to that list do not reach the sheet until setItems is
 * called again. The one BottomSheetDialog is made with the object and reused, and each show
 * replaces its content.
 */
package ir.mimelin.android.ui.useful

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bottomsheet.BaseItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import ir.mimelin.android.R
import ir.mimelin.android.helper.RtlGridLayoutManager
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.widget.HSTextView
import ir.mimelin.android.widget.SelectableItemCell

/**
 * A bottom sheet that offers items to pick one from, as a grid or a list. The item whose id was
 * given to setSelectedId is marked. A pick closes the sheet and reaches the listener with the
 * item's position and the sheet's viewType.
 */
class SelectItemBottomSheet(
    private val context: Context,
    private val viewType: Int,
    private val expanded: Boolean = false
) {

    interface OnItemClickListener {
        fun onItemClick(position: Int, id: Int)
    }

    private val items = arrayListOf<BaseItem>()
    private var title = ""
    /**
     * Compared with each item's itemId by string equality; null marks no item.
     */
    private var selectedId: String? = null
    private var gridEnabled = true
    private var listener: OnItemClickListener? = null
    private val dialog = BottomSheetDialog(context, R.style.AppTheme_BottomSheet)

    fun setTitle(title: String): SelectItemBottomSheet {
        this.title = title
        return this
    }

    fun setSelectedId(id: String?): SelectItemBottomSheet {
        selectedId = id
        return this
    }

    fun setGridEnabled(enabled: Boolean): SelectItemBottomSheet {
        gridEnabled = enabled
        return this
    }

    fun setOnItemClickListener(listener: OnItemClickListener): SelectItemBottomSheet {
        this.listener = listener
        return this
    }

    fun setItems(list: List<BaseItem>): SelectItemBottomSheet {
        items.clear()
        items.addAll(list)
        return this
    }

    fun show() {
        val list = RecyclerView(context).apply {
            // RtlGridLayoutManager with 3 spans in grid mode; the cells are told the same mode
            // when they are created.
            layoutManager = if (gridEnabled) RtlGridLayoutManager(context, 3) else LinearLayoutManager(context)
            adapter = ItemAdapter()
        }
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // Values are converted from dp; the bottom gets 24 against 16 on the other sides.
            setPadding(16.dpToPxCeilInt(), 16.dpToPxCeilInt(), 16.dpToPxCeilInt(), 24.dpToPxCeilInt())
            addView(HSTextView(context = context, font = R.font.iran_yekan_bold, sizeSp = 16f, color = R.color.on_background).apply {
                text = title
                gravity = Gravity.START
            })
            addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        dialog.setContentView(content)
        // content.parent is the sheet frame BottomSheetDialog wrapped the content in, which is why
        // this has to follow setContentView; the sheet then opens at full height.
        if (expanded) BottomSheetBehavior.from(content.parent as View).state = BottomSheetBehavior.STATE_EXPANDED
        dialog.show()
    }

    private inner class ItemAdapter : RecyclerView.Adapter<ItemAdapter.CellHolder>() {

        inner class CellHolder(val cell: SelectableItemCell) : RecyclerView.ViewHolder(cell)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CellHolder(SelectableItemCell(context, gridEnabled))

        override fun onBindViewHolder(holder: CellHolder, position: Int) {
            /**
             * Dividers appear only in list mode; with selectedId "a", only the item whose itemId
             * is "a" is marked.
             */
            val item = items[position]
            holder.cell.setValues(
                title = item.title,
                url = item.logoUrl,
                needDivider = !gridEnabled,
                isSelected = selectedId != null && item.itemId == selectedId
            )
            holder.cell.setOnClickListener {
                // The dialog is closed before the listener runs. The position is read from the
                // holder at click time, and the second argument is the sheet's constructor
                // viewType, not RecyclerView's view type.
                dialog.dismiss()
                listener?.onItemClick(holder.adapterPosition, this@SelectItemBottomSheet.viewType)
            }
        }

        override fun getItemCount() = items.size
    }
}
