/*
 * Pages store lists from the data manager, using placeholder rows at the start. The first load,
 * with no key, makes no network call: it returns five loading rows and points on to key 0. Loading
 * key 0 writes the fetched stores straight into those rows of the given StoreAdapter, hides the
 * spare rows, and returns an empty page. Later keys return their stores as ordinary pages.
 */
package category.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.datamanager.PaymentCallback2
import app.fragment.TransactionView
import app.network.ApiResult
import app.network.safeApiCall
import app.shop.model.Store
import ir.mimelin.android.ui.main.sections.showcase.shopshowcase.view.ShopShowcaseAdapter.StoreAdapter

class StorePagingSource(private val dataManager: PaymentCallback2, val dispatcher: TransactionView?, val mAdapter: StoreAdapter) : PagingSource<Int, Store>() {


    /**
     * Reloads around the anchor: one after the nearest page's prevKey, or else one before its
     * nextKey. For example, a page with prevKey 2 gives 3, and with no anchor the result is null.
     */
    override fun getRefreshKey(state: PagingState<Int, Store>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Store> {

        val key = params.key ?: -1
        val pageSize = params.loadSize
        // The first load only shows loading placeholders; the real first page has key 0
        if (key == -1) return LoadResult.Page(listOf(
                Store(isLoading = true),
                Store(isLoading = true),
                Store(isLoading = true),
                Store(isLoading = true),
                Store(isLoading = true),
            ), null, 0)

        val pInfoRes = safeApiCall(view = dispatcher) { dataManager.getStores(key, pageSize) }

        // Every non-success result, whatever its cause, becomes the same generic load error.
        if (pInfoRes !is ApiResult.Success) return LoadResult.Error(Throwable("error"))

        val dataList: List<Store> = pInfoRes.result?.data.orEmpty()

        if (key == 0) {
            // The first page fills the placeholder rows in place and hides the unused ones
            dataList.forEachIndexed { index, shopItem ->
                mAdapter.itemAt(index)?.store = shopItem
                mAdapter.notifyItemChanged(index)
            }
            // Hides placeholder rows that got no store. With 3 stores, rows 3 and 4 are hidden;
            // with 5 or more, the range is empty.
            for (index in dataList.size..5 - 1) {
                mAdapter.itemAt(index)?.store?.viewGone = true
                mAdapter.notifyItemChanged(index)
            }
        }

        // A short page ends paging: 12 stores for a load size of 20 gives nextKey null, while a
        // full page of 20 gives key plus one.
        return LoadResult.Page(
            data = if (key == 0) listOf() else dataList,
            prevKey = key - 1,
            nextKey = if (dataList.isNotEmpty() && dataList.size == pageSize) key + 1 else null
        )

    }

}
