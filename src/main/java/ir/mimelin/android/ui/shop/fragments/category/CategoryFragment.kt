/*
 * Builds a shop screen entirely in code: a swipe-to-refresh wrapper holds a grid list, a
 * horizontal strip of subcategory chips pinned over its top, and a centred looping loading
 * animation. Behaviour forks on the screen type read from the host ShopActivity. For "shop" it
 * shows a paged two-column store grid fed by the shared ShopViewModel flow. For any other type it
 * shows a mixed list driven by the activity's presenter, which calls back into showProducts,
 * showStores and setSubCategories. onCreateView must run before initViews, since it creates every
 * view and takes the presenter, and setStoreAdapter must be called before initViews for the "shop"
 * type.
 */
package ir.mimelin.android.ui.shop.fragments.category

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.paging.map
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.google.android.material.chip.ChipGroup
import com.google.firebase.analytics.FirebaseAnalytics
import app.shop.adapter.ListItem
import app.shop.adapter.ItemListAdapter
import app.fragment.BaseFragment
import shopbase.CategoryFragmentDirections
import app.shop.model.Store
import shop.StoreModel as StoreItem
import app.shop.model.SubCategory
import shop.presenter.ProductsPresenter
import shop.presenter.ProductsView
import shop.presenter.ShopEvent
import analytics.AnalyticsBundle
import app.ui.inquiry.LayoutParamsHelper
import app.util.hide
import app.util.show
import app.util.backgroundColor
import app.util.dpToPx
import app.views.themedContext
import app.views.viewFactory
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.ui.main.sections.showcase.shopshowcase.view.ShopShowcaseAdapter.StoreAdapter
import ir.mimelin.android.ui.shop.self.ShopActivity
import ir.mimelin.android.ui.shop.self.ShopViewModel
import ir.mimelin.android.widget.CustomChipCategoryShopItem
import kotlinx.coroutines.flow.collectLatest

class CategoryFragment : BaseFragment() {
    private lateinit var hsv: HorizontalScrollView
    private lateinit var chipGroup: ChipGroup
    private lateinit var swipe: SwipeRefreshLayout
    private lateinit var rv: RecyclerView
    private lateinit var loading: LottieAnimationView
    private lateinit var mPresenter: ProductsPresenter<ProductsView>
    var screenType: String? = null
        private set
    private lateinit var mViewModel: ShopViewModel
    private lateinit var storeAdapter: StoreAdapter
    /**
     * Click handler handed to the list adapter. Product clicks publish the selection to the shared
     * view model and then navigate, store summaries navigate by store id, and every other item
     * type is ignored.
     */
    private val stateListener: (ListItem) -> Unit = { listItem ->
        if (listItem != ListItem.Spacer) {
            when (listItem) {
                is ListItem.TextResource -> Unit
                is ListItem.ProductItem -> {
                    // The event is sent before navigating inside one coroutine, so the product
                    // screen opens only after the selection has been handed to the event stream.
                    lifecycleScope.launchWhenCreated {
                        mViewModel.eventStream.send(ShopEvent.ProductSelectedEvent(product = listItem.product))
                        findNavController().navigate(CategoryFragmentDirections.actionCategoryFragmentToProductFragment())
                    }
                }
                is ListItem.StoreSummary -> {
                    // A store without an id is not navigable, so its click is dropped.
                    listItem.store.id?.let { id ->
                        findNavController().navigate(
                            CategoryFragmentDirections.actionCategoryFragmentToStoreFragment(
                                id
                            )
                        )
                    }
                }
                is ListItem.SectionTitle -> Unit
                else -> Unit
            }
        }
    }
    /**
     * Created with the fragment, before any view exists; initViews attaches it to the list only
     * for non-shop screens.
     */
    private val adapter: ItemListAdapter = ItemListAdapter(stateListener)

    /**
     * Shows the loader and empties the list, but leaves the swipe indicator as it is.
     */
    fun resetLoading() {
        loading.show()
        adapter.clear()
    }

    /**
     * Called whenever data arrives, in either mode, to hide both progress indicators.
     */
    private fun stopRefreshing() {
        swipe.isRefreshing = false
        loading.hide()
    }


    /**
     * reload the current page
     */
    fun loadStores() {
        // If screenType is still null, no refresh is requested, and the spinner and loader stay up
        // until some other data callback stops them.
        swipe.isRefreshing = true
        loading.show()
        screenType?.let { (requireActivity() as ShopActivity).refreshPage(it) }
    }

    override fun initViews(view: View) {
        // Scoped to the activity, so this fragment shares the instance and its event stream with
        // the rest of ShopActivity.
        mViewModel =
            ViewModelProvider(requireActivity()).get(ShopViewModel::class.java)
        swipe.setColorSchemeResources(
            R.color.swipe_color_1,
            R.color.swipe_color_2,
            R.color.swipe_color_3
        )
        // Must be set before the branch below and before onResume, which both compare it.
        screenType = (requireActivity() as ShopActivity).getIdType()

        if (screenType == "shop") {
            rv.adapter = storeAdapter
            rv.layoutManager =
                GridLayoutManager(null, 2, GridLayoutManager.VERTICAL, false)

            // Collection pauses while the view is below RESUMED and ends with the view's
            // lifecycle.
            viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                // collectLatest abandons an unfinished submitData when newer paging data arrives.
                // A null emission only stops the indicators and keeps the current grid.
                mViewModel.storesFlow().collectLatest {
                    stopRefreshing()
                    if (it != null) {
                        storeAdapter.submitData(it.map { store -> StoreItem(store) })
                    }
                }
            }
        } else {
            chipGroup.setOnCheckedChangeListener { _, checkedId ->
                loading.show()
                adapter.clear()
                var id: String? = null
                // The chip group reports -1 when no chip is checked; id then stays null and
                // loadSubCategory(null) is requested.
                if (checkedId.compareTo(-1) != 0) {
                    val customChip: CustomChipCategoryShopItem? =
                        chipGroup.findViewById(checkedId)
                    id = customChip?.subCategory?.id
                }
                mPresenter.loadSubCategory(id)
            }
            rv.adapter = adapter
            val gridLayoutManager = GridLayoutManager(null, 2, GridLayoutManager.VERTICAL, false)
            // Products take one of the two columns, and every other item spans both. For example,
            // a SectionTitle at position 0 fills a row, then products at positions 1 and 2 share
            // the next row.
            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (adapter.getItem(position) is ListItem.ProductItem) 1 else 2
                }
            }
            rv.layoutManager = gridLayoutManager
        }
        swipe.setOnRefreshListener {
            // clear data and collect new data
            loading.show()
            adapter.clear()
            // Shop mode refreshes through the activity's clearViewModel, while other modes go
            // through loadStores, which also raises the spinner.
            if (screenType == "shop") {
                (requireActivity() as ShopActivity).clearViewModel()
            } else {
                loadStores()
            }
        }

        // keepCurrent is true because the chips are built from the activity's stored list itself,
        // so that list is not replaced here.
        setSubCategories((requireActivity() as ShopActivity).getCategoryList(), true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Right-to-left direction, which the children inherit unless they set their own.
        swipe = SwipeRefreshLayout(requireContext()).apply {
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            // Taken here because the chip listener set up in initViews calls into it.
            mPresenter =
                (requireActivity() as ShopActivity).mPresenter
            val frameLayout = FrameLayout(context)
            frameLayout.backgroundColor(R.color.grey_background_content)
            rv = RecyclerView(frameLayout.context)

            // Chip strip: the chip group sits between two spacer views inside a horizontal
            // LinearLayout, with the scroll bar hidden.
            hsv = HorizontalScrollView(frameLayout.context).apply {
                isHorizontalScrollBarEnabled = false
                setBackgroundColor(ContextCompat.getColor(context, R.color.grey_background_content))
                val linearLayout = LinearLayout(context)
                linearLayout.setBackgroundColor(Color.TRANSPARENT)
                linearLayout.addView(View(linearLayout.context), LayoutParamsHelper.linearParams(8, 8, 0))
                chipGroup = ChipGroup(linearLayout.context).apply {
                    // Only one subcategory can be checked at a time; unchecking the current one
                    // yields -1 in the listener.
                    isSingleSelection = true
                }
                linearLayout.addView(
                    chipGroup,
                    LayoutParamsHelper.linearLayoutParams(
                        LayoutParamsHelper.wrapContent,
                        LayoutParamsHelper.wrapContent,
                        end = 8f
                    )
                )
                linearLayout.addView(View(linearLayout.context), LayoutParamsHelper.linearParams(8, 8, 0))
                addView(linearLayout)
            }

            frameLayout.addView(
                rv,
                LayoutParamsHelper.layoutParams(LayoutParamsHelper.matchParent, LayoutParamsHelper.matchParent)
            )
            // Added after the list, so the strip draws on top of the list's first rows at the top
            // edge.
            frameLayout.addView(
                hsv,
                LayoutParamsHelper.frameParams(LayoutParamsHelper.matchParent, LayoutParamsHelper.wrapContent, Gravity.TOP)
            )

            val loadingContext = frameLayout.context
            // Loops forever at 120dp square in the centre; added last, so it draws above both the
            // list and the chips.
            loading = viewFactory(loadingContext)
                .createView(LottieAnimationView::class.java, themedContext(loadingContext, 0)).apply {
                    id = View.NO_ID
                    setAnimation(R.raw.loading_circle)
                    repeatCount = LottieDrawable.INFINITE
                    playAnimation()
                }
            frameLayout.addView(
                loading,
                FrameLayout.LayoutParams(requireActivity().dpToPx(120), requireActivity().dpToPx(120)).apply {
                    gravity = Gravity.CENTER
                }
            )
            addView(
                frameLayout,
                LayoutParamsHelper.layoutParams(LayoutParamsHelper.matchParent, LayoutParamsHelper.matchParent)
            )
        }
        return swipe
    }

    override fun onResume() {
        super.onResume()
        // In non-shop mode, the loader's visibility on return follows whether the list already
        // holds items.
        if ("shop" != screenType) {
            if (adapter.itemCount != 0) loading.hide() else loading.show()
        }
    }

    /**
     * Logs a screen_view analytics event carrying this class's simple name, the given name, and a
     * custom screen_type parameter.
     */
    fun logScreenView(page: String, name: String) {
        val params = Bundle()
        AnalyticsBundle.put(params, FirebaseAnalytics.Param.SCREEN_CLASS, CategoryFragment::class.java.simpleName)
        AnalyticsBundle.put(params, FirebaseAnalytics.Param.SCREEN_NAME, name)
        AnalyticsBundle.put(params, "screen_type", page)
        FirebaseAnalytics.getInstance(requireContext()).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params)
    }

    /**
     * show products if available
     * otherwise show no item view to user
     *
     * @param mProducts list of available products, can not be null
     */
    fun showProducts(mProducts: ArrayList<Product>) {
        // Stopped first so the indicators go away even when the result is empty.
        stopRefreshing()

        // Nothing is cleared here, so items are appended to whatever the adapter holds; the chip
        // listener and the swipe handler clear it beforehand.
        if (mProducts.isEmpty()) {
            adapter.addItem(ListItem.EmptyState(R.drawable.empty_error_order))
        }

        // if screenType is store add store summary
        if (screenType == "store") {
            // In store mode, the banner and detail header are each added only if not already
            // present, so repeated calls do not duplicate them. With an empty product list, the
            // order becomes EmptyState, ImageItem, StoreDetail.
            val store = (requireActivity() as ShopActivity).getData() as? Store
            if (store != null) {
                store.banner?.let {
                    if (adapter.getItems().firstOrNull { item -> item is ListItem.ImageItem } == null) {
                        adapter.addItem(ListItem.ImageItem(it))
                    }
                }

                if (adapter.getItems().firstOrNull { item -> item is ListItem.StoreDetail } == null) {
                    adapter.addItem(ListItem.StoreDetail(store))
                }

                logScreenView("store", store.title.toString())
            }
        }

        if (mProducts.isNotEmpty()) {
            // A section title precedes the products, which fill the grid two per row.
            adapter.addItem(ListItem.SectionTitle())
            adapter.addItems(mProducts.map { ListItem.ProductItem(it) })
            stopRefreshing()
        }
    }

    fun setStoreAdapter(storeAdapter: StoreAdapter) {
        this.storeAdapter = storeAdapter
    }

    /**
     * pass store list to view for showing
     *
     * @param stores list of available store, can not be null
     */
    fun showStores(stores: List<Store>) {
        // Posted so the strip has been laid out and its height is measured; that height travels in
        // the first added item. The analytics call below runs at once, before these items are
        // added.
        hsv.post {
            val height = hsv.height
            adapter.addItem(ListItem.TextResource(height))
            adapter.addItems(stores.map { ListItem.StoreSummary(it) })
        }
        logScreenView("category", (requireActivity() as ShopActivity).getTitle2())
    }

    fun setSubCategories(
        subCategories: List<SubCategory>,
        keepCurrent: Boolean = false
    ) {
        // With keepCurrent false, the activity's list is replaced, so a later initViews rebuilds
        // these same chips.
        if (!keepCurrent) {
            (requireActivity() as ShopActivity).getCategoryList().clear()
            (requireActivity() as ShopActivity).getCategoryList()
                .addAll(subCategories)
        }
        hsv.show()
        // Old chips are removed together with any checked state before the new ones are added.
        chipGroup.removeAllViews()
        subCategories.forEach { subCategory ->
            chipGroup.addView(CustomChipCategoryShopItem(requireContext()).also { it.subCategory = subCategory })
        }
        // Posted so the scroll happens after the new chips are laid out; scrolling to the right
        // end shows where the first chips sit in the right-to-left layout.
        hsv.post {
            hsv.fullScroll(View.FOCUS_RIGHT)
        }
    }

    companion object
}
