/*
 * Screen contract whose state flow holds a flow of paged channels, so a new paging stream can
 * replace the old one.
 */
package app.channel.view

import androidx.paging.PagingData
import app.message.model.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface MessagePagingView : BaseView {
    fun messagePages() : StateFlow<Flow<PagingData<Channel>>>
}
