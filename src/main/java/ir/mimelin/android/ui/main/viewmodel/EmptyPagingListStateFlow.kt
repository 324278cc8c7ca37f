/*
 * Factory object: each call builds a fresh mutable state flow of home items, seeded with empty
 * paging data.
 */
package ir.mimelin.android.ui.main.viewmodel

import androidx.paging.PagingData
import app.home.model.HomeItem
import kotlinx.coroutines.flow.MutableStateFlow

private object EmptyPagingListStateFlow : () -> MutableStateFlow<PagingData<HomeItem>> {
    override fun invoke() = MutableStateFlow(PagingData.empty<HomeItem>())
}
