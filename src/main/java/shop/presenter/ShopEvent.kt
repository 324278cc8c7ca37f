/*
 * Closed set of shop UI events: a selected store with its adapter, a selected product given by id,
 * by object or both (each defaults to null), and a showcase adapter handed over.
 */
package shop.presenter

import app.shop.adapter.StoreAdapter
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.ui.main.sections.showcase.shopshowcase.view.ShopShowcaseAdapter

sealed class ShopEvent {

    class StoreSelectedEvent(val storeId: String, val mAdapter: StoreAdapter) : ShopEvent()

    class ProductSelectedEvent(
        val productId: String? = null,
        val product: Product? = null,
    ) : ShopEvent()

    class ShowcaseAdapterEvent(val adapter: ShopShowcaseAdapter.StoreAdapter) : ShopEvent()
}
