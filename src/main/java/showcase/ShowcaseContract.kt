package showcase

import androidx.paging.PagingData
import app.home.model.HomeItem
import app.shop.model.Category
import app.shop.model.Store
import intent.MainIntent
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.StateFlow

/**
 * The showcase pages of the main screen: the intents its parts send, the shop's pages, and the
 * pager's and header's state.
 */
interface ShowcaseContract {
    fun getEventChannel(): Channel<MainIntent>
    fun handleIntent()
    fun setAutoRefresh(state: Boolean)
    fun isAutoRefresh(): Boolean
    fun getCategoriesState(): StateFlow<PagingData<Category>>
    fun getStoresState(): StateFlow<PagingData<Store>>
    fun getShopShowcaseState(): StateFlow<PagingData<HomeItem>>
    fun setPageCount(i: Int)
    fun getPageCount(): Int
    fun pushHeaderOffset(offset: Float)
    fun getHeaderOffset(): Float
    fun onPageSelected(position: Int)
}
