/*
 * Diff rules for the messages adapter: items count as the same when their message ids match.
 */
package app.channel.ui

import androidx.recyclerview.widget.DiffUtil
import ir.mimelin.android.ui.messaging.channel.self.MessageWithFlow

val itemCallback = object : DiffUtil.ItemCallback<MessageWithFlow>() {

    override fun areItemsTheSame(oldItem: MessageWithFlow, newItem: MessageWithFlow): Boolean {
        return oldItem.message.id == newItem.message.id
    }

    override fun areContentsTheSame(
        oldItem: MessageWithFlow,
        newItem: MessageWithFlow
    ): Boolean {
        // Contents are never reported equal, so every matched item is rebound on each diff.
        return false
    }
}
