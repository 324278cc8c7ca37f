/*
 * Feed screen contract exposing three paged streams of categories, stores and home items, a page
 * count, and a scroll request.
 */
package app.channel.view

import androidx.paging.PagingData
import app.home.model.HomeItem
import app.shop.model.Category
import app.shop.model.Store
import kotlinx.coroutines.flow.StateFlow

interface ChannelFeedView : BaseView {
    val messagePages : StateFlow<PagingData<Category>>
    val feedPages : StateFlow<PagingData<Store>>
    val bannerPages : StateFlow<PagingData<HomeItem>>
    /**
     * A plain value, not a flow, so reading it gives no updates.
     */
    val pageCount : Int

    fun scrollToPosition(count: Int)
}
