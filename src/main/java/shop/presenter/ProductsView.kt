/*
 * Lists the callbacks through which the shop presenter delivers results: purchases, products,
 * product detail, categories, stores, city data for reservations and reservation results. Error
 * paths in the presenter call showProducts, showCategories, showSubCategories and showTransactions
 * with empty lists, so implementations must treat an empty list as a clear.
 */
package shop.presenter

import app.booking.Province
import app.fragment.TransactionView
import app.model.payment.GatewayResponse
import app.shop.model.ShopMoreInfoResponse
import app.shop.model.Store
import app.shop.model.SubCategory
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.ui.shop.adapter.ItemType
import ir.mimelin.android.ui.shop.fragments.reserve.ProductReserveFragment

interface ProductsView : TransactionView {
    fun showTransactions(transactions: List<Transaction>)
    fun showProducts(products: List<Product>)
    fun showReserveResult(response: GatewayResponse)
    fun showProductDetail(data: ShopMoreInfoResponse.Data)
    fun showCategories(categories: List<SubCategory>)
    fun showReserveProducts(data: List<Province>, productReserveFragment: ProductReserveFragment, viewType: ItemType)
    /**
     * Receives the stores from loadCategory and from loadSubCategory(null). An empty list arrives
     * when a specific sub-category is chosen.
     */
    fun showSubCategories(subCategories: List<Store>)
}
