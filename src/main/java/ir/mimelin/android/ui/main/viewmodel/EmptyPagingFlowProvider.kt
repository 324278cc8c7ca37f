/*
 * Supplies fresh mutable state flows of store paging data, each seeded with an empty page set.
 */
package ir.mimelin.android.ui.main.viewmodel

import androidx.paging.PagingData
import kotlinx.coroutines.flow.MutableStateFlow
import app.shop.model.Store

object EmptyPagingFlowProvider : () -> MutableStateFlow<PagingData<Store>> {
    override fun invoke(): MutableStateFlow<PagingData<Store>> =
        MutableStateFlow(PagingData.empty())
}
