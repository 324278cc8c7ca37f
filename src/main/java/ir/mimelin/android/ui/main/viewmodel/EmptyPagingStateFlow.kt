/*
 * Factory object: each call builds a fresh mutable state flow of categories, seeded with empty
 * paging data.
 */
package ir.mimelin.android.ui.main.viewmodel

import androidx.paging.PagingData
import app.shop.model.Category
import kotlinx.coroutines.flow.MutableStateFlow

private object EmptyPagingStateFlow : () -> MutableStateFlow<PagingData<Category>> {
    override fun invoke() = MutableStateFlow(PagingData.empty<Category>())
}
