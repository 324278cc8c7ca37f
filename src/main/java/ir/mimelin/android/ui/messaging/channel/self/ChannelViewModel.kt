/*
 * Builds a paged stream of a channel's messages with the Paging library and caches it in the view
 * model's scope, so later calls share one flow. setView must be called before the stream is first
 * collected, because the pager creates the paging source then and reads the lateinit view.
 */
package ir.mimelin.android.ui.messaging.channel.self

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.datamanager.PaymentCallback2
import kotlinx.coroutines.flow.Flow
import app.fragment.TransactionView as ChannelView
import app.message.model.Channel
import app.message.model.Message
import app.channel.ui.ChannelMessagesPagingSource
import javax.inject.Inject

class ChannelViewModel @Inject constructor(private val dataManager: PaymentCallback2) :
    ViewModel() {
    private lateinit var mView: ChannelView
    private var cachedPagingFlow: Flow<PagingData<Message>>? = null

    /**
     * If the channel has no identifier, the first load asks for 10000 items; otherwise it asks for
     * 5, the same as the page size.
     */
    fun createPagingFlow(channel: Channel) = Pager(
        PagingConfig(
            pageSize = 5,
            enablePlaceholders = false,
            initialLoadSize = if (channel.identifier == null) 10000 else 5
        )
    ) {
        ChannelMessagesPagingSource(
            dataManager,
            mView,
            channel
        )
    }.flow

    fun getPagingFlow(channel: Channel): Flow<PagingData<Message>> {
        // Only the first channel passed is used. Later calls return the cached flow, even for a
        // different channel.
        return cachedPagingFlow ?: createPagingFlow(channel).cachedIn(
            viewModelScope
        ).also {
            cachedPagingFlow = it
        }
    }

    fun setView(view: ChannelView) {
        mView = view
    }
}
