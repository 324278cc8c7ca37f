/*
 * Extends ShopDataStreams with a StateFlow of PagingData over ShopPagingData items.
 */
package app.paging

import androidx.paging.PagingData
import app.shop.adapter.ShopPagingData
import kotlinx.coroutines.flow.StateFlow
import shop.presenter.ShopDataStreams

interface PagedContract: ShopDataStreams {
    val pagedItems: StateFlow<PagingData<ShopPagingData>>
}
