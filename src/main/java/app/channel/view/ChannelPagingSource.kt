/*
 * Pages the channel list for the Paging library. Key -1 builds one local announcements entry from
 * a user-info call and also saves that user info; keys from 0 up fill a shared PageRequest and
 * post it for server channels. The announcements page always returns next key 0, so the list shows
 * that entry first, followed by the server pages.
 */
package app.channel.view

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.R
import app.datamanager.PaymentCallback2
import app.message.model.Channel
import app.message.model.PageRequest
import app.network.ApiResult
import app.network.safeApiCall
import shop.ui.ShopView

class ChannelPagingSource(private val dataManager: PaymentCallback2, private val ui : ShopView?) : PagingSource<Int, Channel>() {
    /**
     * One instance is reused by every load; its page and size are overwritten before each request
     * is posted.
     */
    private val pageRequest: PageRequest = PageRequest(-1, 5)

    override fun getRefreshKey(state: PagingState<Int, Channel>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            // Picks a key near the anchor: prevKey + 1, or else nextKey - 1. An anchor in the
            // announcements page (prev null, next 0) gives -1.
            anchorPage?.prevKey?.plus(1) ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Channel> {
        // A null key, as on the first load, starts at the announcements page.
        val pageKey = params.key ?: -1

        return with(params) {
            // Key -1 yields the single announcements entry; other keys load channel pages.
            if (pageKey == -1) {
                // Even a failed user call yields an empty page with next key 0, so channel loading
                // still continues.
                when(val unreadResponse = safeApiCall(view = ui) { dataManager.fetchUserInfo() }) {
                    is ApiResult.Success -> {
                        dataManager.setUserInfo(unreadResponse.result?.user)
                        // Null when the user or its message counts are missing; the entry then
                        // carries a null unread value.
                        val unreadCount = unreadResponse.result?.user?.messagesCount?.unread
                        val channel = Channel(
                            null,
                            unread = Channel.Unread(unreadCount),
                            description = "پیام‌های عمومی نمونه",
                            title = "اعلانات",
                            drawableAvatar = R.drawable.xios_aristogatones_v5
                        )
                        // No previous page; next key 0 hands over to the server pages.
                        LoadResult.Page(listOf(channel), null, 0)
                    }
                    else -> LoadResult.Page(listOf(), null, 0)
                }
            } else {
                this@ChannelPagingSource.pageRequest.setPage(pageKey)
                // A refresh at any key other than 0 asks for 5 items, for example at key 3;
                // appends, prepends and a refresh at key 0 use loadSize.
                val numberInPage = if (params is LoadParams.Refresh && pageKey != 0) 5 else loadSize
                this@ChannelPagingSource.pageRequest.setNumberInPage(numberInPage)
                // Unlike the announcements branch, a failed call here becomes LoadResult.Error.
                when(val channelPageResponse = safeApiCall(view = ui) { dataManager.postChannelPage(pageRequest) }) {
                    is ApiResult.Success -> {
                        val channels = channelPageResponse.result?.data?.channels
                            ?: emptyList<Channel>()
                        // An empty page ends the list. Otherwise the key advances by the requested
                        // size / 5: from key 0, size 15 gives 3 and size 5 gives 1.
                        val nextKey = if (channels.isEmpty()) null else pageKey + (numberInPage / 5)
                        // This branch never sees -1, so the result is always pageKey - 1; from key
                        // 0 that gives -1, which leads back to the announcements page.
                        val prevKey = if (pageKey == -1) null else pageKey - 1
                        LoadResult.Page(channels, prevKey, nextKey)
                    }
                    else -> LoadResult.Error(Throwable("error"))
                }
            }
        }
    }
}
