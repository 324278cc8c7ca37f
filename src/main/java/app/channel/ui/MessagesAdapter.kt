/*
 * Paging adapter for MessageWithFlow items, diffed with itemCallback. Each new holder gets its own
 * MessageItemView carrying the click callback, and binding hands the item, possibly null, to the
 * holder.
 */
package app.channel.ui

import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import ir.mimelin.android.ui.messaging.channel.self.MessageWithFlow

class MessagesAdapter(
    private val onItemClick: (View, MessageWithFlow) -> Unit
) : PagingDataAdapter<MessageWithFlow, MessageViewHolder>(
    itemCallback
) {
    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MessageViewHolder {
        // The same onItemClick is passed to every item view.
        val itemView = MessageItemView(parent.context, onItemClick)
        return MessageViewHolder(itemView)
    }
}
