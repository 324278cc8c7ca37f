/*
 * Hosts the shop screens inside a NavHostFragment and picks which screen to open from the intent
 * extras "idType", "id", "DATA" and "TOOLBAR_TITLE". When only an id is given, onCreate asks the
 * presenter for the item. The presenter's showProductDetail callback then stores the item, runs
 * setUp once, updates the title and calls refreshContent, which dispatches on idType in
 * refreshPage. Presenter results such as categories, products, stores and transactions are copied
 * into activity-owned lists and passed to the first child fragment of the host. The toolbar title
 * follows navigation destinations and the view model's product and showcase streams.
 */
package ir.mimelin.android.ui.shop.self

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.binding.FragmentHostBinding2
import app.booking.Province
import app.util.DimensionUtils
import app.model.payment.GatewayResponse as PaymentUrlResponse
import app.mvp.base.Navigator
import app.phone.ui.ToolbarView
import app.phone.ui.createDividerView
import app.phone.ui.createToolbar
import app.shop.model.Category
import app.shop.model.ProductReserveRequest
import app.shop.model.ShopMoreInfoResponse
import app.shop.model.Store
import app.shop.model.SubCategory
import app.util.getDividerHeight
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.data.model.api.shop.ProductsRequest
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.ui.base.view.BaseActivity
import ir.mimelin.android.ui.main.sections.showcase.shopshowcase.view.ShopShowcaseAdapter.StoreAdapter
import ir.mimelin.android.ui.main.sections.showcase.shopshowcase.view.ShopShowcaseAdapter.StoreType
import ir.mimelin.android.ui.shop.adapter.ItemType
import ir.mimelin.android.ui.shop.fragments.MyPurchaseFragment
import ir.mimelin.android.ui.shop.fragments.TermOfServiceBottomSheet
import ir.mimelin.android.ui.shop.fragments.category.CategoryFragment
import ir.mimelin.android.ui.shop.fragments.reserve.ProductReserveFragment
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import shop.presenter.ProductsPresenter
import shop.presenter.ProductsView
import shop.presenter.ShopContract
import shop.presenter.ShopEvent

/**
 * Hilt injects mPresenter during super.onCreate, so the presenter may only be used after that
 * call.
 */
@AndroidEntryPoint
class ShopActivity : Hilt_ShopActivity(), ProductsView, Navigator {


    /**
     * Attached in onCreate and detached in onDestroy; its results come back through the
     * ProductsView callbacks below.
     */
    @Inject
    lateinit var mPresenter: ProductsPresenter<ProductsView>

    private lateinit var binding: FragmentHostBinding2
    lateinit var navController: NavController
    private lateinit var navHostFragment: NavHostFragment
    private lateinit var mToolbar: ToolbarView

    /**
     * Obtained as ShopViewModel through ViewModelProvider, so it outlives configuration changes;
     * it exposes eventStream, productsStream and showcaseStream.
     */
    private lateinit var mViewModel: ShopContract
    /**
     * The item the screen is about, taken from the DATA extra or from showProductDetail;
     * updateTitle and the "product" branch of refreshPage check its runtime type.
     */
    private var data: Any? = null

    /**
     * These lists are cleared and refilled on each presenter callback, so fragments always receive
     * the same activity-owned list instances.
     */
    private val stores = arrayListOf<Store>()
    private val subCategories = arrayListOf<SubCategory>()
    private val products = arrayListOf<Product>()
    /**
     * Provinces are kept across calls so the province/city picker can open again without another
     * load.
     */
    private val provinces = arrayListOf<Province>()
    /**
     * One reserve request object is reused: updateProductOptions fills it before reserving, and
     * showReserveResult pairs it with the payment response.
     */
    private val productOptions = ProductReserveRequest()
    private var title: String = ""
    /**
     * Keeps setUp from running twice, since each run would add another destination listener and
     * two more stream collectors.
     */
    private var setUpDone = false


    companion object

    /**
     * Falls back to "noId" both when the extra is missing and when reading it throws; onCreate
     * treats "noId" as no lookup.
     */
    private val idTypeArg by lazy {
        try {
            intent?.getStringExtra("idType") ?: "noId"
        } catch (e: Exception) {
            "noId"
        }
    }

    /**
     * Null when the "id" extra is absent or cannot be read as a string.
     */
    val idArg by lazy {
        if (intent != null && intent.hasExtra("id")) {
            try {
                intent?.getStringExtra("id")
            } catch (e: Exception) {
                null
            }
        } else null
    }

    val toolbarTitleArg by lazy {
        if (intent != null && intent.hasExtra("TOOLBAR_TITLE")) {
            try {
                intent?.getStringExtra("TOOLBAR_TITLE")
            } catch (e: Exception) {
                null
            }
        } else null
    }


    /**
     * Tapping a store opens a new ShopActivity with idType "store", the store's shopId and the
     * store itself as DATA. Because DATA is set, that activity sets up at once, and refreshPage
     * navigates to the showcase.
     */
    private val showcaseAdapter = StoreAdapter(
        this,
        { store ->
            val intent = Intent(this@ShopActivity, ShopActivity::class.java)
            intent.putExtra("idType", "store")
            intent.putExtra("id", store.shopId)
            intent.putExtra("DATA", store)
            startActivity(intent)
        },
        StoreType.STORE
    )
    private val categoryList = arrayListOf<SubCategory>()


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // The view model must exist before the navigator is set on it.
        mViewModel = ViewModelProvider(this).get(ShopViewModel::class.java)
        mViewModel.setNavigator(this@ShopActivity)
        mPresenter.attachView(this)
        // Hands the injected presenter to the inherited presenter property.
        presenter = mPresenter

        // Inflated without a parent; the toolbar and divider are added before setContentView
        // attaches the root.
        binding = FragmentHostBinding2.inflate(layoutInflater, null, false)

        mToolbar = createToolbar(
            R.string.default_toolbar_title,
            navigationClickListener = { _ ->
                updateTitle()
                onBackPressed()
            }
        )

        binding.mToolbarContainer.addView(
            mToolbar.root,
            LinearLayout.LayoutParams(
                DimensionUtils.matchParent(),
                DimensionUtils.wrapContent()
            )
        )
        binding.mToolbarContainer.addView(
            this.createDividerView(),
            LinearLayout.LayoutParams(
                DimensionUtils.wrapContent(),
                this.getDividerHeight()
            )
        )

        setContentView(binding.root)

        // The NavHostFragment is looked up only after setContentView has attached the layout that
        // holds fragmentContainer.
        navHostFragment =
            supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment
        navController = navHostFragment.navController

        // Any failure while reading DATA as a Serializable leaves data null, which then takes the
        // id lookup path.
        data = if (intent != null && intent.hasExtra("DATA")) {
            try {
                intent?.getSerializableExtra("DATA")
            } catch (e: Exception) {
                null
            }
        } else null
        // Example: idType "category", id "12" and no DATA lead to loadProductDetail("category",
        // "12"); setup then waits for showProductDetail.
        if (data == null && idArg != null && idTypeArg != "noId") {
            idArg?.let {
                mPresenter.loadProductDetail(idTypeArg, it)
            }
        }
        if (intent.hasExtra("transaction")) {
            intent.getSerializableExtra("transaction") as Transaction
        }
        // Setup happens right away only when enough is known locally: a transaction extra, a DATA
        // item, or idType "transaction_id".
        if (intent.hasExtra("transaction") || data != null || idTypeArg == "transaction_id") {
            setUp()
            setUpDone = true
            updateTitle()
            refreshContent()
        }
    }


    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }


    fun getIdType(): String {
        return idTypeArg
    }


    override fun onBackPressed() {

        super.onBackPressed()
    }

    fun getData(): Any? {
        return data
    }

    fun getShowcaseAdapter(): StoreAdapter {
        return showcaseAdapter
    }

    fun getCategoryList(): ArrayList<SubCategory> {
        return categoryList
    }

    fun getTitle2(): String {
        return title
    }

    fun clearViewModel() {
        mViewModel.clearData()
    }

    fun loadTransactions() {
        mPresenter.loadTransactions()
    }

    /**
     * Uses the productOptions that were last sent by updateProductOptions.
     */
    override fun showReserveResult(paymentUrlResponse: PaymentUrlResponse) {

        showPaymentResult(productOptions, paymentUrlResponse)

    }


    override fun showReserveProducts(
        provinces: List<Province>,
        productReserveFragment: ProductReserveFragment,
        viewType: ItemType
    ) {
        // An empty list does not wipe provinces loaded earlier.
        if (provinces.isNotEmpty()) {
            this.provinces.clear()
            this.provinces.addAll(provinces)
        }
        // With nothing cached, a progress indicator is shown and the presenter is asked to load
        // reserve data for the same fragment and viewType.
        if (this.provinces.isNotEmpty()) {
            productReserveFragment.showProvinceCityPicker(this.provinces, viewType)
        } else {
            showProgress2()
            mPresenter.loadReserveData(productReserveFragment, viewType)
        }
    }

    /**
     * Dispatches on the id type; any other value, including "noId", changes nothing.
     */
    fun refreshPage(idType: String) {
        when (idType) {
            "shop" -> {
                mToolbar.setTitle(getString(R.string.sellers))
                lifecycleScope.launchWhenCreated {
                    mViewModel.eventStream.send(ShopEvent.ShowcaseAdapterEvent(showcaseAdapter))
                }
            }
            "category" -> {
                // The same id is used both to load the category and to load its products by
                // CategoryId; results arrive through showCategories and showProducts.
                idArg?.let {
                    mPresenter.loadCategory(it)
                    mPresenter.loadProducts(ProductsRequest.IdType.CategoryId, it)


                }
            }
            "product" -> {
                // The product event is sent before navigating, then the top destination is popped,
                // so the detail screen replaces it instead of stacking on it.
                val product = data
                if (product is Product) {
                    lifecycleScope.launchWhenCreated {
                        mViewModel.eventStream.send(
                            ShopEvent.ProductSelectedEvent(
                                null,
                                product
                            )
                        )
                        navController.popBackStack()
                        navController.navigate(R.id.detailFragment)
                    }
                }
            }
            "transaction_id" -> {
                // The id is passed to the purchase screen under the "purchaseId" key.
                mToolbar.setTitle(getString(R.string.my_puchases))
                navController.popBackStack()
                navController.navigate(
                    R.id.myPurchaseFragment,
                    bundleOf(
                        "purchaseId" to idArg
                    )
                )
            }
            "store" -> {
                // Without a store id, the current destination stays.
                if (idArg != null) {
                    navController.popBackStack()
                    navController.navigate(
                        R.id.showcaseFragment,
                        bundleOf("storeId" to idArg)
                    )
                }

            }
        }
    }

    fun setData(value: Any?) {
        data = value
    }

    /**
     * Navigates to the purchase screen first, then runs the inherited handling.
     */
    override fun showTransactionDetail(transaction: Transaction) {
        navController.navigate(R.id.myPurchaseFragment)
        super.showTransactionDetail(transaction)
    }


    /**
     * The stores are forwarded only when the first child fragment of the host is a
     * CategoryFragment; otherwise they are only cached.
     */
    override fun showSubCategories(stores: List<Store>) {
        this.stores.clear()
        this.stores.addAll(stores)
        if (navHostFragment.childFragmentManager.fragments[0] is CategoryFragment)
            (navHostFragment.childFragmentManager.fragments[0] as CategoryFragment).showStores(this.stores)
    }

    override fun showCategories(subCategories: List<SubCategory>) {
        this.subCategories.clear()
        this.subCategories.addAll(subCategories)
        if (navHostFragment.childFragmentManager.fragments[0] is CategoryFragment)
            (navHostFragment.childFragmentManager.fragments[0] as CategoryFragment).setSubCategories(
                this.subCategories
            )

    }

    override fun showProducts(products: List<Product>) {
        this.products.clear()
        this.products.addAll(products)
        if (navHostFragment.childFragmentManager.fragments[0] is CategoryFragment)
            (navHostFragment.childFragmentManager.fragments[0] as CategoryFragment).showProducts(this.products)
    }

    /**
     * setData runs for store, then category, then product, so the last non-null one wins. Example:
     * a response with a store and a product leaves data set to the product.
     */
    override fun showProductDetail(moreInfoResponse: ShopMoreInfoResponse.Data) {
        moreInfoResponse.store?.let {
            setData(it)
        }

        moreInfoResponse.category?.let {
            setData(it)
        }

        moreInfoResponse.product?.let {
            setData(it)
        }

        // setUp runs only on the first response, but the title and content are refreshed on every
        // response.
        if (!setUpDone) {
            setUp()
            setUpDone = true
        }
        updateTitle()
        refreshContent()

    }

    /**
     * Passes the list to the MyPurchaseFragment that is first in the host's child fragments.
     */
    override fun showTransactions(list: List<Transaction>) {
        val fragment = navHostFragment.childFragmentManager.fragments[0] as MyPurchaseFragment
        fragment.showTransactions(list)
    }

    /**
     * Casts the first child fragment to CategoryFragment, so it must run while that fragment is
     * the one shown.
     */
    fun setUp() {
        (navHostFragment.childFragmentManager.fragments[0] as CategoryFragment).setStoreAdapter(
            showcaseAdapter
        )

        // On each destination change the toolbar button is hidden first; destinations not listed
        // keep whatever title was set before.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            mToolbar.hideButton()
            when (destination.id) {
                R.id.myPurchaseFragment -> {
                    mToolbar.setTitle("خرید\u200cهای من")
                }
                R.id.detailFragment -> {
                    mToolbar.setTitle(
                        (mViewModel.productsStream.value).title ?: ""
                    )
                }
                R.id.specificationFragment -> {
                    mToolbar.setTitle(getString(R.string.specification))
                }
                R.id.showcaseFragment -> {
                    mToolbar.setTitle(
                        (mViewModel.showcaseStream.value).title ?: ""
                    )
                    if ((mViewModel.showcaseStream.value).termsOfServices.isNotEmpty()) {
                        mToolbar.setButton(
                            R.drawable.ic_terms_info,
                            { _ ->
                                TermOfServiceBottomSheet()
                                    .withItems((mViewModel.showcaseStream.value).termsOfServices)
                                    .show(supportFragmentManager, "TermOfServiceBottomSheet")
                            })
                    }
                }
            }
        }

        // Keeps the detail title in step with later productsStream values, but only while the
        // detail screen is current.
        lifecycleScope.launchWhenCreated {
            mViewModel.productsStream.collectLatest {
                if (navController.currentDestination?.id == R.id.detailFragment) {
                    mToolbar.setTitle(it.title ?: "")
                }
            }
        }

        // The terms button is added only when the terms list is not empty; the click reads the
        // stream's value at click time.
        lifecycleScope.launchWhenCreated {
            mViewModel.showcaseStream.collectLatest {
                if (navController.currentDestination?.id == R.id.showcaseFragment) {
                    mToolbar.setTitle(it.title ?: "")
                    if (it.termsOfServices.isNotEmpty()) {
                        mToolbar.setButton(
                            R.drawable.ic_terms_info,
                            { _ ->
                                TermOfServiceBottomSheet()
                                    .withItems((mViewModel.showcaseStream.value).termsOfServices)
                                    .show(supportFragmentManager, "TermOfServiceBottomSheet")
                            })
                    }
                }
            }
        }
    }

    /**
     * resetLoading is tried on the first child fragment; a failure, such as a ClassCastException
     * when another fragment is first, is ignored before the page refreshes.
     */
    fun refreshContent() {
        try {
            (navHostFragment.childFragmentManager.fragments[0] as CategoryFragment).resetLoading()
        } catch (ex: Exception) {

        }
        refreshPage(idTypeArg)
    }

    /**
     * Takes the title from data by its type and falls back to the TOOLBAR_TITLE extra; a null
     * result becomes an empty string.
     */
    fun updateTitle() {
        title = when (data) {
            is Product -> {
                (data as Product).title
            }
            is Category -> {
                (data as Category).title
            }
            is Store -> {
                (data as Store).title
            }
            else -> {
                toolbarTitleArg
            }
        } ?: ""
        mToolbar.setTitle(title)
    }

    /**
     * Copies the user's colour, quantity, product id and courier choice from the current
     * productsStream value, with a missing id becoming an empty string, then sends the request to
     * reserve.
     */
    fun updateProductOptions(requiredFields: List<Product.RequiredField>) {
        productOptions.requiredFields = requiredFields
        productOptions.colors =
            mViewModel.productsStream.value.userSelectedColors
        productOptions.number =
            mViewModel.productsStream.value.userSelectedNumber
        productOptions.productId =
            mViewModel.productsStream.value.id ?: ""
        productOptions.isCourier =
            mViewModel.productsStream.value.isCourier

        mPresenter.reserveProduct(productOptions)

    }
}
