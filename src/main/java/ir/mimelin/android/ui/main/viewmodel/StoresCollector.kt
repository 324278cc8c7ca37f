/*
 * Pushes each store paging data it receives into the view model's storesState through emit.
 */
package ir.mimelin.android.ui.main.viewmodel

import androidx.paging.PagingData
import app.shop.model.Store

class StoresCollector(private val viewModel: MainViewModel) {

    suspend fun collect(data: PagingData<Store>) {
        viewModel.storesState.emit(data)
    }
}
