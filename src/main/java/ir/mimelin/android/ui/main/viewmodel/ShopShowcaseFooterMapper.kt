package ir.mimelin.android.ui.main.viewmodel

import androidx.paging.PagingData
import androidx.paging.insertFooterItem
import app.home.model.HomeItem
import kotlinx.coroutines.flow.FlowCollector

/**
 * Wraps a collector so every page set it receives gains one footer spacer before being passed on.
 */
class ShopShowcaseFooterMapper(
    private val downstream: FlowCollector<PagingData<HomeItem>>
) : FlowCollector<PagingData<HomeItem>> {

    override suspend fun emit(value: PagingData<HomeItem>) {
        // Appends a spacer as the footer of each emitted page set
        val mapped = value.insertFooterItem(
            item = HomeItem.SpacerItem(24)
        )

        // This emit suspends until downstream handles the page set, so emission order is kept.
        downstream.emit(mapped)
    }
}
