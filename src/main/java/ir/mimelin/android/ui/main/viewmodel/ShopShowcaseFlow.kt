/*
 * Wraps an upstream flow of home items so each emission passes through a ShopShowcaseFooterMapper,
 * which appends a 24 spacer footer before the collector sees it.
 */
package ir.mimelin.android.ui.main.viewmodel

import androidx.paging.PagingData
import app.home.model.HomeItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ShopShowcaseFlow(
    private val upstream: Flow<PagingData<HomeItem>>
) : Flow<PagingData<HomeItem>> {
    override suspend fun collect(collector: FlowCollector<PagingData<HomeItem>>) {
        upstream.collect(ShopShowcaseFooterMapper(collector))
    }
}
