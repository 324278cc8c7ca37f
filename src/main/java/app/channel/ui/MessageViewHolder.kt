/*
 * Wraps a MessageItemView. bind resets the item's layout params with 16 top/bottom and 8 side
 * margins, then passes the message to the view.
 */
package app.channel.ui

import androidx.recyclerview.widget.RecyclerView
import app.ui.inquiry.LayoutParamsHelper
import ir.mimelin.android.ui.messaging.channel.self.MessageWithFlow

class MessageViewHolder(
    val mItemView: MessageItemView
) : RecyclerView.ViewHolder(mItemView.root) {

    fun bind(message: MessageWithFlow?) {
        itemView.layoutParams = LayoutParamsHelper.generateParams(
            width = LayoutParamsHelper.matchParent,
            height = LayoutParamsHelper.wrapContent,
            top = 16f,
            left = 8f,
            bottom = 16f,
            right = 8f,
        )
        // A null item, such as a paging placeholder, gets the layout params but leaves the view's
        // content unchanged.
        message?.let {
            mItemView.setMessage(it)
        }
    }
}
