/*
 * Pushes each paging data it receives into the view model's shopShowcaseState through emit.
 */
package ir.mimelin.android.ui.main.viewmodel

import androidx.paging.PagingData
import app.home.model.HomeItem

class ShopShowcaseCollector(private val viewModel: MainViewModel) {

    suspend fun collect(data: PagingData<HomeItem>) {
        viewModel.shopShowcaseState.emit(data)
    }
}
