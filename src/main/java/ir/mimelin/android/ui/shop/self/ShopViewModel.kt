package ir.mimelin.android.ui.shop.self

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.datamanager.PaymentCallback2
import app.mvp.base.BaseViewModel
import app.mvp.base.Navigator
import app.shop.adapter.ShopPagingData
import app.shop.model.Store
import category.paging.StorePagePaging
import category.paging.StorePagingSource
import ir.mimelin.android.data.model.api.shop.Product
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import shop.presenter.ShopContract
import shop.presenter.ShopEvent

/**
 * The state the shop's activity and fragments share: the product and the store picked, the store
 * list of the shop page and the rows of a store page. Each is filled in answer to the ShopEvent
 * sent on eventStream.
 */
class ShopViewModel @Inject constructor(dataManager: PaymentCallback2) :
    BaseViewModel<Navigator>(dataManager), ShopContract {

    override val eventStream = Channel<ShopEvent>()
    override val showcaseStream = MutableStateFlow(Store())
    override val productsStream = MutableStateFlow(Product())
    override val pagedItems = MutableStateFlow<PagingData<ShopPagingData>>(PagingData.empty())
    private val storesState = MutableStateFlow<PagingData<Store>?>(null)
    private var storesSource: StorePagingSource? = null
    private var storePageSource: StorePagePaging? = null
    private var storePageJob: Job? = null

    fun storesFlow(): StateFlow<PagingData<Store>?> = storesState

    init {
        viewModelScope.launch {
            eventStream.consumeEach { event ->
                when (event) {
                    is ShopEvent.ProductSelectedEvent -> event.product?.let { productsStream.value = it }
                    // The sources change rows through their adapters, so pages load on Main, not
                    // Main.immediate: a page that a row's bind asks for loads after that layout pass.
                    is ShopEvent.ShowcaseAdapterEvent -> launch {
                        Pager(PagingConfig(pageSize = 5, enablePlaceholders = false, initialLoadSize = 5)) {
                            StorePagingSource(dataManager, getNavigator(), event.adapter).also { storesSource = it }
                        }.flow.cachedIn(viewModelScope + Dispatchers.Main).collectLatest { storesState.value = it }
                    }
                    is ShopEvent.StoreSelectedEvent -> {
                        storePageJob?.cancel()
                        storePageJob = launch {
                            Pager(PagingConfig(pageSize = 5, enablePlaceholders = false, initialLoadSize = 5)) {
                                StorePagePaging(dataManager, null, event.storeId, event.mAdapter, showcaseStream)
                                    .also { storePageSource = it }
                            }.flow.cachedIn(viewModelScope + Dispatchers.Main).collectLatest { pagedItems.value = it }
                        }
                    }
                }
            }
        }
    }

    /** Reloads the shop page's stores and the open store page from their first page. */
    override fun clearData() {
        storesSource?.invalidate()
        storePageSource?.invalidate()
    }
}
