/*
 * Emits the given paged categories into the model's productsState, replacing its current value.
 */
package ir.mimelin.android.ui.main.viewmodel

import androidx.paging.PagingData
import app.shop.model.Category

private suspend fun categoriesCollector(model: MainViewModel, item: PagingData<Category>) =
    model.productsState.emit(item)
