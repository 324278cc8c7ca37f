/*
 * Loads a channel's messages page by page for the Paging library, keyed by a Long time or cursor.
 * Each load picks a start time, either the page key or the channel's last read time, and works out
 * the direction from how many loads came before and the previous start time. It then calls the
 * data manager through safeApiCall and turns the returned up and down cursors into previous and
 * next keys, where -1 means there is no further page. A channel without an identifier falls back
 * to a flat message list reshaped into the same response type, and it yields a single page.
 * requestCount and lastFromTime live on this instance, so results depend on the order of loads.
 */
package app.channel.ui

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.datamanager.PaymentCallback2
import app.message.model.Channel
import app.message.model.ChannelMessagesResponse
import app.message.model.Message
import app.network.ApiResult
import app.network.safeApiCall
import app.fragment.TransactionView
import app.util.logInfo

class ChannelMessagesPagingSource(
    private val dataManager: PaymentCallback2,
    private val view: TransactionView,
    private val channel: Channel,
) : PagingSource<Long, Message>() {

    /**
     * Counts loads made by this instance. The first load (value 1) is special: it sends
     * considerFromTime as true and takes its direction from the unread count.
     */
    private var requestCount = 0
    /**
     * Start time of the previous load, compared with the current one to decide reverse.
     */
    private var lastFromTime: Long? = null

    /**
     * Uses the page nearest the anchor: its prevKey plus one, or else its nextKey minus one. For
     * example, a prevKey of 100 gives 101, and a null prevKey with a nextKey of 300 gives 299.
     */
    override fun getRefreshKey(state: PagingState<Long, Message>): Long? {
        return state.anchorPosition?.let {
            state.closestPageToPosition(it)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(it)?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Long>): LoadResult<Long, Message> {
        requestCount++
        val identifier = channel.identifier ?: ""
        val fromTime = params.key ?: channel.lastReadTime
        // On the first load, reverse is true only when the unread number is exactly 0; a null
        // unread gives false. Later loads reverse when the previous start is at or after the
        // current one, for example previous 500 and now 400 gives true.
        val reverse = if (requestCount == 1) channel.unread?.number == 0
        else lastFromTime != null && lastFromTime!! >= fromTime
        logInfo("requestCount: $requestCount -> preFromTime: $lastFromTime")
        logInfo("requestCount: $requestCount -> fromTime: $fromTime")
        logInfo("requestCount: $requestCount -> reverse: $reverse")
        logInfo("requestCount: $requestCount -> unreadNumber: ${channel.unread?.number}")
        // Stored after reverse is computed, so the next load compares against this start time.
        lastFromTime = fromTime
        // Failures surface as a non-Success ApiResult, which the when below turns into
        // LoadResult.Error.
        val response = safeApiCall(view = view) {
            if (channel.identifier != null)
                dataManager.getChannelMessages(
                    identifier = identifier,
                    fromTime = fromTime,
                    considerFromTime = requestCount == 1,
                    count = 5,
                    reverse = reverse
                )
            else {
                // No identifier, so the general message list is fetched instead and each entry is
                // mapped into a Message. An Attachment object is built even when the source has no
                // attachment, and a null list becomes empty.
                val receivedMessagesData = dataManager.getMessages()
                ChannelMessagesResponse(
                    data = ChannelMessagesResponse.Data(
                        channelMessages = receivedMessagesData.data?.messages?.map { mData ->
                            val attachment = Message.Attachment(
                                link = mData.attachment?.url,
                                size = mData.attachment?.size?.toInt(),
                                type = mData.attachment?.type
                            )
                            Message(
                                attachment = attachment,
                                title = mData.title,
                                body = mData.body,
                                time = mData.time2,
                                info = Message.Info(
                                    type = mData.info?.type,
                                    value = mData.info?.value,
                                    placeholder = mData.info?.placeholder,
                                    operator = mData.info?.operator
                                )
                            )
                        }?.toMutableList() ?: listOf()
                    ),
                    success = receivedMessagesData.isSuccess
                )
            }
        }
        return when(response) {
            is ApiResult.Success -> {
                val response = response.result
                val messages = response?.data?.channelMessages ?: listOf()
                val preKey = response?.data?.helperData?.upCursor
                // When the first load finds no unread messages, next is forced to -1, so no next
                // page is requested.
                val nextKey = if (requestCount == 1 && channel.unread?.number == 0) {
                    -1L
                } else {
                    response?.data?.helperData?.downCursor
                }
                // A -1, whether from the server or forced above, becomes null, which ends paging
                // in that direction.
                val key = if (nextKey == -1L) null else nextKey
                val prevKey = if (preKey == -1L) null else preKey
                logInfo("requestCount: $requestCount -> helper: ${response?.data?.helperData}")
                logInfo("requestCount: $requestCount -> preKey: $prevKey")
                logInfo("requestCount: $requestCount -> nextKey: $key")
                logInfo("requestCount: $requestCount -> reverse: $reverse")
                // Both keys are dropped for channels without an identifier, so the fallback list
                // is the only page.
                LoadResult.Page(
                    data = messages,
                    prevKey = if (channel.identifier == null) null else prevKey,
                    nextKey = if (channel.identifier == null) null else key,
                )
            }
            else -> {
                // Every non-success result becomes the same generic error.
                LoadResult.Error(Throwable("error"))
            }
        }
    }

}
