/*
 * Renders a required field as a titled vertical list of checkboxes, one per list item. Toggling a
 * box writes the new state into that item's selected flag. It then passes the whole required
 * field, not the item, to the outer callback.
 */
package app.shop.adapter

import android.view.Gravity
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.inquiry.LayoutParamsHelper.frameParamsWithMargins
import app.ui.inquiry.LayoutParamsHelper.matchParent
import app.ui.inquiry.LayoutParamsHelper.wrapContent
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.ui.shop.adapter.CheckListView
import ir.mimelin.android.utils.dpToPxCeilInt
import listeners.onCheckedChange

class CheckListViewHolder(private val checkListView: CheckListView, private val onItemCheckListener: (field: Product.RequiredField) -> Unit) : FormRowViewHolder(checkListView) {


    override fun bind(requiredField: Product.RequiredField, position: Int) {

        requiredField.title?.let { checkListView.tvTitle.text = it }
        checkListView.rv.layoutManager = LinearLayoutManager(checkListView.context, RecyclerView.VERTICAL, false)
        // A fresh layout manager and adapter are created on each bind; the inner per-item callback
        // drops its item and forwards the enclosing field.
        checkListView.rv.adapter = CheckBoxAdapter(requiredField.listItems) { onItemCheckListener(requiredField) }

    }

    class CheckBoxAdapter(private val list: List<Product.ListItem>, private val onItemCheckListener: (Product.ListItem) -> Unit) : RecyclerView.Adapter<CheckBoxAdapter.CheckBoxViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckBoxViewHolder {
            return CheckBoxViewHolder(CheckBox(parent.context), onItemCheckListener)
        }

        override fun onBindViewHolder(holder: CheckBoxViewHolder, position: Int) {
            holder.bind(list[position])
        }

        override fun getItemCount(): Int {
            return list.size
        }

        class CheckBoxViewHolder(private val checkBox: CheckBox, private val onItemCheckListener: (Product.ListItem) -> Unit) : RecyclerView.ViewHolder(checkBox) {

            fun bind(item: Product.ListItem) {
                checkBox.layoutParams = frameParamsWithMargins(matchParent, wrapContent.toFloat(), gravity = Gravity.RIGHT, right = 16f)
                val padding = dpToPxCeilInt(8)
                checkBox.setPadding(padding, padding, padding, padding)
                checkBox.text = item.text
                // Listeners are cleared before isChecked is set so restoring a recycled box's
                // state does not fire the previous item's listener and overwrite its selection.
                checkBox.setOnClickListener(null)
                checkBox.setOnCheckedChangeListener(null)
                // A null selected value shows as unchecked.
                checkBox.isChecked = item.selected == true
                checkBox.onCheckedChange { _, isChecked ->
                    item.selected = isChecked
                    onItemCheckListener(item)
                }
            }


        }
    }
}
