/*
 * Callbacks and display calls that a product detail screen offers, on top of BannerUi.
 */
package app.product.detail

import app.views.BannerUi
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.data.model.api.shop.Specification

interface ProductView : BannerUi {

    /**
     * Registers the action to run when the user asks to retry.
     */
    fun setOnRetryClick(callback: () -> Unit)

    fun showSpecifications(callback: (Array<Specification>) -> Unit)

    /**
     * The colour of the selection may be null.
     */
    fun setOnSelectionChanged(callback: (String?, Int) -> Unit)

    fun showProduct(product: Product)
}
