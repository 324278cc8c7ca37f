package shop.presenter

import app.mvp.base.BaseContract
import app.shop.model.Store
import bm.e_2
import cm.c0_2
import ir.mimelin.android.data.model.api.shop.Product

interface ShopDataStreams : BaseContract<Any?> {

    /**
     * Carries ShopEvent values. Stores and products have their own streams below.
     */
    val eventStream: e_2<ShopEvent>

    val showcaseStream: c0_2<Store?>

    val productsStream: c0_2<Product?>

}
