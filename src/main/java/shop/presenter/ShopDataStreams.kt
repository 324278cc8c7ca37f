/*
 * Exposes shop data as streams: a channel of one-off ShopEvent values, and state flows holding the
 * current store and product.
 */
package shop.presenter

import app.mvp.base.BaseContract
import app.mvp.base.Navigator
import app.shop.model.Store
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.StateFlow
import ir.mimelin.android.data.model.api.shop.Product

interface ShopDataStreams : BaseContract<Navigator> {

    val eventStream: Channel<ShopEvent>

    val showcaseStream: StateFlow<Store>

    val productsStream: StateFlow<Product>

}
