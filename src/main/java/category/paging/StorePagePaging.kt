/*
 * Builds a store page as a paged list: the first key shows four placeholder rows, key -1 fetches
 * the store info and the first product page into a buffer, key 0 writes that buffer into the
 * existing adapter rows, and later keys fetch further product pages. The fetched store is also
 * published through storeStateFlow. The keys must run in the order -2, -1, 0, then 1 upward,
 * because key 0 only reads what key -1 buffered.
 */
package category.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState

import app.shop.model.ShopMoreInfoResponse
import app.shop.model.ProductsResponse
import app.shop.model.Store

import app.shop.adapter.ListItem
import app.shop.adapter.ShopPagingData
import app.shop.adapter.StoreAdapter

import app.network.ApiResult
import app.network.safeApiCall

import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.data.model.api.shop.ProductsRequest

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow

import app.datamanager.PaymentCallback2

class StorePagePaging(
    private val dataManager: PaymentCallback2,
    private val dispatcher: CoroutineDispatcher?,
    private val storeId: String,
    private val mAdapter: StoreAdapter,
    private val storeStateFlow: MutableStateFlow<Store>,
) : PagingSource<Int, ShopPagingData>() {
    /**
     * Filled by key -1 (banner, store detail, first products or an empty state) and read by key 0.
     */
    private val firstLoadedItems = arrayListOf<ShopPagingData>()

    // Items shown while the store info is still loading
    private val placeholders = arrayListOf(
        ShopPagingData(ListItem.ImageItem("")),
        ShopPagingData(ListItem.StoreDetail(Store(enabled = true))),
        ShopPagingData(ListItem.ProductItem(Product(isLoading = true))),
        ShopPagingData(ListItem.ProductItem(Product(isLoading = true))),
    )

    /**
     * Takes the page nearest the anchor and steps one past its previous key, or one before its
     * next key when there is no previous key.
     */
    override fun getRefreshKey(state: PagingState<Int, ShopPagingData>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ShopPagingData> {
        val loadSize = params.loadSize
        // A null key means an initial load, which starts at the placeholder page.
        val position = params.key ?: -2

        when (position) {
            -2 -> return LoadResult.Page(placeholders, null, -1)
        }

        // Key -1 loads the store info followed by the first page of products
        if (position == -1) {
            // Uses the given dispatcher, or Dispatchers.IO when it is null.
            val result = safeApiCall(context = dispatcher ?: Dispatchers.IO, view = null, hideLoadingOnComplete = false) {
                dataManager.getShopMoreInfoSuspend("store", storeId)
            }

            when (result) {
                is ApiResult.Success -> {
                    (result.result as ShopMoreInfoResponse?)?.data?.store.also {
                        // Publish the store, or an empty one if none came back
                        storeStateFlow.emit(it ?: Store())
                        // The store image comes first, if the store has one
                        it?.banner?.let { image ->
                            firstLoadedItems.add(ShopPagingData(ListItem.ImageItem(image)))
                        }
                        // Then the store details
                        if (it != null) {
                            firstLoadedItems.add(ShopPagingData(ListItem.StoreDetail(it)))
                        }
                    }
                }
                else -> return LoadResult.Error(Throwable("error"))
            }

            // Fetches product page 0; if this call fails, the buffer keeps only the store rows and
            // no empty state is added.
            val result2 = safeApiCall(context = dispatcher ?: Dispatchers.IO, view = null, hideLoadingOnComplete = false) {
                dataManager.getProducts(ProductsRequest(ProductsRequest.IdType.ShopId, storeId, 0, loadSize).getMapData())
            }
            if (result2 is ApiResult.Success) {
                val data = (result2.result as ProductsResponse?)?.data?.map {
                    ShopPagingData(ListItem.ProductItem(it))
                } ?: listOf()
                firstLoadedItems.addAll(data)

                if (data.isEmpty()) {
                    // Drawable resource of the empty state
                    firstLoadedItems.add(ShopPagingData(ListItem.EmptyState(R.drawable.illus_my_purchase)))
                }
            }
            // Returns no rows, so the buffered items appear only through key 0. When nothing was
            // buffered, the null next key ends paging.
            return LoadResult.Page(listOf(), -2, if (firstLoadedItems.isNotEmpty()) 0 else null)
        } else if (position == 0) {
            // The first four rows replace the placeholders in place, the rest are paged
            val data: List<ShopPagingData> = if (firstLoadedItems.size <= 4) {
                // For example, a store with no banner and one product buffers two items, so
                // adapter rows 0 and 1 take their models.
                firstLoadedItems.forEachIndexed { index, loadedItem ->
                    mAdapter.getItemOrNull(index)?.itemModels = loadedItem.itemModels
                    mAdapter.notifyItemChanged(index)
                }
                // Placeholder rows without loaded data are blanked out
                for (index in firstLoadedItems.lastIndex + 1..3) {
                    mAdapter.getItemOrNull(index)?.itemModels = ListItem.Spacer
                    mAdapter.notifyItemChanged(index)
                }
                listOf()
            } else {
                // With more than four items, the first four overwrite the placeholder rows. For
                // example, a banner, a detail and ten products make twelve items, so four go into
                // rows and eight are returned.
                firstLoadedItems.subList(0, 4).forEachIndexed { index, loadedItem ->
                    mAdapter.getItemOrNull(index)?.itemModels = loadedItem.itemModels
                    mAdapter.notifyItemChanged(index)
                }
                // subList is a view backed by firstLoadedItems, not a separate copy.
                firstLoadedItems.subList(4, firstLoadedItems.size)
            }
            // The next key is 1 because product page 0 was already fetched under key -1.
            return LoadResult.Page(data, -1, 1)
        }

        val result = safeApiCall(context = dispatcher ?: Dispatchers.IO, view = null, hideLoadingOnComplete = false) {
            // Requests product page number `position` with `loadSize` items, counting from the
            // page-0 request made under key -1.
            dataManager.getProducts(ProductsRequest(ProductsRequest.IdType.ShopId, storeId, position, loadSize).getMapData())
        }

        when (result) {
            is ApiResult.Success -> {
                val data = (result.result as ProductsResponse?)?.data?.map {
                    ShopPagingData(ListItem.ProductItem(it))
                } ?: listOf()


                return LoadResult.Page(
                    data = data,
                    prevKey = if (position == 0) null else position - 1,
                    // A null next key marks the end of the list
                    nextKey = if (data.isNotEmpty() && data.size == loadSize) position.plus(1) else null
                )
            }
            else -> return LoadResult.Error(Throwable("error"))
        }
    }
}
