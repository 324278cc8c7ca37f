/*
 * Declares the operations the shop screens ask of their presenter: category and sub-category
 * browsing, product lists and detail, purchase history, city data for reservations, and placing a
 * reservation. loadSubCategory takes null to mean going back to the category last passed to
 * loadCategory.
 */
package shop.presenter

import app.presenter.TransferContract
import app.shop.model.ProductReserveRequest
import ir.mimelin.android.data.model.api.shop.ProductsRequest
import ir.mimelin.android.ui.shop.adapter.ItemType
import ir.mimelin.android.ui.shop.fragments.reserve.ProductReserveFragment

interface ProductsPresenter<V : ProductsView> : TransferContract<V> {
    fun loadCategory(categoryId: String)

    fun loadProductDetail(type: String, id: String)

    fun loadSubCategory(subCategoryId: String?)

    fun loadTransactions()

    fun loadReserveData(productReserveFragment: ProductReserveFragment, viewType: ItemType)

    fun loadProducts(idType: ProductsRequest.IdType, id: String)

    fun reserveProduct(productReserveRequest: ProductReserveRequest)
}
