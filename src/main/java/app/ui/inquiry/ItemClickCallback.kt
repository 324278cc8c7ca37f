package app.ui.inquiry

import android.view.View

/**
 * Taps on the rows of a list that RecyclerClickListener watches; a long press does nothing unless
 * overridden.
 */
interface ItemClickCallback {
    fun onItemClick(view: View, position: Int)
    fun onItemLongClick(view: View, position: Int) {}
}
