/*
 * Serves the shop screens. Each public load method subscribes to a data-manager request, applies
 * the scheduler transformer, adds the subscription to the shared composite disposable and passes
 * unwrapped data to the view; calls are skipped while the view is null. loadCategory stores the
 * category id and its store list, which loadSubCategory(null) later reuses, so that fallback only
 * reloads products after loadCategory has run. Purchases are cached in memory, so loadTransactions
 * only hits the network while the cache is empty. Several error handlers push empty lists so the
 * view can clear stale content.
 */
package shop.presenter

import app.booking.CityResponse
import app.datamanager.PaymentCallback2
import app.model.payment.GatewayResponse
import app.network.ApiObserver
import app.presenter.BasePresenter
import app.shop.model.ProductReserveRequest
import app.shop.model.ProductsResponse
import app.shop.model.ShopMoreInfoResponse
import app.shop.model.StoreAndSubCategoryListResponse
import app.shop.model.Store
import app.shop.model.MyPurchaseResponse
import app.util.SchedulerTransformer
import ir.mimelin.android.data.model.api.shop.ProductsRequest
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.ui.shop.adapter.ItemType
import ir.mimelin.android.ui.shop.fragments.reserve.ProductReserveFragment
import io.reactivex.disposables.CompositeDisposable

class ProductsPresenterImpl<V : ProductsView>(
    dataManager: PaymentCallback2,
    schedulerProvider: SchedulerTransformer,
    compositeDisposable: CompositeDisposable,
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), ProductsPresenter<V> {

    /**
     * Holds every purchase fetched so far. loadTransactions serves it directly once non-empty.
     */
    private val transactions = arrayListOf<Transaction>()
    /**
     * Set by loadCategory and read by loadSubCategory(null). It stays null until a category is
     * loaded.
     */
    private var categoryId: String? = null
    /**
     * The stores from the last successful category response. They are re-shown when the
     * sub-category filter is cleared.
     */
    private var subCategories = emptyList<Store>()
    /**
     * The page passed to getMyPurchases. It is reset to 0 before a fresh fetch.
     */
    private var pageIndex = 0

    override fun loadCategory(categoryId: String) {
        this.categoryId = categoryId
        compositeDisposable.add(
            dataManager
                .getCategory(categoryId)
                .compose(schedulerProvider.compose())
                .subscribeWith(object : ApiObserver<StoreAndSubCategoryListResponse>(view) {
                    override fun onSuccess(response: StoreAndSubCategoryListResponse?) {
                        response?.data?.let {
                            // The response's subCategories go to showCategories while its stores
                            // go to showSubCategories. Only the stores are kept for later.
                            view?.showCategories(it.subCategories)
                            subCategories = it.stores
                            view?.showSubCategories(it.stores)
                        }
                    }

                    // Overrides the base error handling without calling it. Both lists are cleared
                    // so no previous category stays on screen.
                    override fun onError(t: Throwable) {
                        view?.showCategories(emptyList())
                        view?.showSubCategories(emptyList())
                    }
                }))
    }

    /**
     * Fetches one page of purchases, appends it to the cache and shows only that page. If the page
     * is empty the cache stays empty, so the next loadTransactions fetches again.
     */
    private fun fetchTransactions() {
        compositeDisposable.add(
            dataManager
                .getMyPurchases(pageIndex)
                .compose(schedulerProvider.compose())
                .subscribeWith(object : ApiObserver<MyPurchaseResponse>(view) {
                    override fun onSuccess(response: MyPurchaseResponse?) {
                        response?.data?.let {
                            transactions.addAll(it)
                            view?.showTransactions(it)
                        }
                    }

                    override fun onError(t: Throwable) {
                        // Unlike the category and product handlers, this keeps the base error
                        // handling and then shows an empty list.
                        super.onError(t)
                        view?.showTransactions(emptyList())
                    }
                }))
    }

    override fun loadProductDetail(type: String, id: String) {
        compositeDisposable.add(
            dataManager
                .fetchShopMoreInfo(type, id)
                .compose(schedulerProvider.compose())
                .subscribeWith(object : ApiObserver<ShopMoreInfoResponse>(view) {
                    override fun onSuccess(response: ShopMoreInfoResponse?) {
                        response?.data?.let { view?.showProductDetail(it) }
                    }
                }))
    }

    /**
     * A non-null id clears the store list and loads products for that sub-category. A null id
     * restores the saved stores and reloads products for the saved category, or loads nothing if
     * no category was set.
     */
    override fun loadSubCategory(subCategoryId: String?) {
        subCategoryId?.let {
            view?.showSubCategories(emptyList())
            loadProducts(ProductsRequest.IdType.SubCategoryId, it)
        } ?: run {
            view?.showSubCategories(subCategories)
            categoryId?.let {
                loadProducts(ProductsRequest.IdType.CategoryId, it)
            }
        }
    }

    override fun loadTransactions() {
        // Cached purchases are shown without a request.
        if (transactions.isNotEmpty()) view?.showTransactions(transactions)
        else {
            pageIndex = 0
            fetchTransactions()
        }
    }

    /**
     * Fetches the city list. The fragment and item type are not used in the request and are passed
     * back unchanged with the data, so the view knows where to show it.
     */
    override fun loadReserveData(productReserveFragment: ProductReserveFragment, viewType: ItemType) {
        compositeDisposable.add(
            dataManager
                .getCities()
                .compose(schedulerProvider.compose())
                .subscribeWith(object : ApiObserver<CityResponse>(view) {
                    override fun onSuccess(response: CityResponse?) {
                        response?.data?.let { view?.showReserveProducts(it, productReserveFragment, viewType) }
                    }
                }))
    }

    override fun loadProducts(idType: ProductsRequest.IdType, id: String) {
        compositeDisposable.add(
            dataManager
                .fetchProducts(ProductsRequest(idType, id, 0, 1000).getMapData())
                .compose(schedulerProvider.compose())
                .subscribeWith(object : ApiObserver<ProductsResponse>(view) {
                    override fun onSuccess(response: ProductsResponse?) {
                        response?.data?.let { view?.showProducts(it) }
                    }

                    // Overrides the base error handling and shows an empty product list instead.
                    override fun onError(t: Throwable) {
                        view?.showProducts(emptyList())
                    }
                }))
    }

    override fun reserveProduct(mProductReserveRequest: ProductReserveRequest) {
        // Progress is shown before the request starts. Only a non-null gateway response is passed
        // on.
        view?.showProgress2()
        compositeDisposable.add(
            dataManager
                .purchaseProduct(mProductReserveRequest.toFormMap())
                .compose(schedulerProvider.compose())
                .subscribeWith(object : ApiObserver<GatewayResponse>(view) {
                    override fun onSuccess(response: GatewayResponse?) {
                        response?.let { view?.showReserveResult(it) }
                    }
                }))
    }
}
