/*
 * For a shop showcase route, empties the showcase, slider, products and stores states only when
 * expanded, then starts loading all four through the route's adapters.
 */
package ir.mimelin.android.ui.main.viewmodel

import androidx.paging.PagingData
import app.ui.navigation.ScreenRoute

private suspend fun intentStateCollector(model: MainViewModel, intent: ScreenRoute) {
    (intent as ScreenRoute.ShopShowcaseRoute).run {
        // Clear previously loaded content before reloading
        if (expanded) {
            model.shopShowcaseState.emit(PagingData.empty())
            model.sliderItemsState.emit(listOf())
            model.productsState.emit(PagingData.empty())
            model.storesState.emit(PagingData.empty())
        }

        // These loads run in both cases; a route that is not a ShopShowcaseRoute throws
        // ClassCastException at the cast above.
        model.performGetShopShowcaseInfo(mAdapter)
        model.performGetSlider()
        model.performGetCategories(categoryAdapter)
        model.performGetStores(storeAdapter)
    }
}
