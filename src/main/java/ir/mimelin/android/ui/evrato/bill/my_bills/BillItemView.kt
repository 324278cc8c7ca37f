/*
 * Wraps a ListItemView in a vertical, white, padded row and passes clicks on the row and on the
 * item's left-icon callback to lambdas supplied by the caller.
 */
package ir.mimelin.android.ui.evrato.bill.my_bills

import android.content.Context
import android.graphics.Color
import android.widget.LinearLayout
import ir.mimelin.android.widget.ListItemView
import app.util.setPaddingInDp
import app.util.setSelectableBackgroundAdaptive

class BillItemView(context: Context) : LinearLayout(context) {
    val listItem: ListItemView
    init {
        orientation = LinearLayout.VERTICAL
        setPaddingInDp(8, 8, 0, 0)
        setBackgroundColor(Color.WHITE)
        listItem = ListItemView(context)
        addView(listItem, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
    }

    /**
     * The selectable background is applied only when enabling; passing false only changes
     * clickability.
     */
    fun setIsClickable(isClickable: Boolean) {
        listItem.setClickable(isClickable)
        if (isClickable){
            listItem.setSelectableBackgroundAdaptive()
        }
    }

    fun setOnItemClickListener(onClickListener: () -> Unit) {
        listItem.setOnClickListener { onClickListener.invoke() }
    }

    fun setOnRemoveClickListener(onClickListener: () -> Unit) {
        // The remove action goes through ListItemView's left-icon callback, separate from the row
        // click set by setOnItemClickListener.
        listItem.mLeftIconClickListener = RemoveClickListener(onClickListener)
    }

    private class RemoveClickListener(private val onClickListener: () -> Unit) : ListItemView.LeftIconClickListener {
        override fun onClick() {
            onClickListener.invoke()
        }
    }
}
