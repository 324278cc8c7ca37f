/*
 * Builds a shop showcase screen: a toolbar over a two-column grid whose main paged adapter embeds
 * separate category and store adapters, with each tap opening ShopActivity with extras that say
 * what to show. Once resumed, the fragment sends the three adapters to the activity-scoped
 * MainViewModel and collects three paged streams into them. Two further collectors watch the
 * category and store load states and rewrite fixed rows of the main list: a title row once real
 * data arrives, or error rows when a refresh ends empty. Touches reach a GestureDetector, and
 * onDestroyView cancels every coroutine started in the lifecycleScope.
 */
package ir.mimelin.android.ui.main.sections.showcase.shopshowcase.view

import app.fragment.BaseFragment
import app.shop.adapter.ListItem
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.map
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.phone.ui.AppBarLayoutUi
import app.phone.ui.appBarLayoutUi
import app.elements.ElementsResponse
import app.util.put
import ir.mimelin.android.R
import ir.mimelin.android.ui.main.viewmodel.MainViewModel
import ir.mimelin.android.ui.shop.self.ShopActivity
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.collectLatest
import shop.StoreModel
import app.home.model.HomeItem
import app.home.model.HomeModel
import intent.MainIntent
import app.scroll.ScrollTouchListener
import splitties.activities.start
import splitties.fragments.start
import splitties.views.dsl.constraintlayout.bottomOfParent
import splitties.views.dsl.constraintlayout.constraintLayout
import splitties.views.dsl.constraintlayout.endOfParent
import splitties.views.dsl.constraintlayout.lParams
import splitties.views.dsl.constraintlayout.matchConstraints
import splitties.views.dsl.constraintlayout.startOfParent
import splitties.views.dsl.constraintlayout.topOfParent
import splitties.views.dsl.constraintlayout.topToBottomOf
import splitties.views.dsl.core.add
import splitties.views.dsl.core.frameLayout
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.wrapContent
import splitties.views.dsl.recyclerview.recyclerView
import app.util.LoadStateFooterAdapter
import ir.mimelin.android.utils.getColorCompat
import app.util.setBackgroundColorRes

/**
 * Registers itself as an item touch listener on the list so it can observe events without
 * consuming them.
 */
class ShopShowcaseFragment : BaseFragment(), RecyclerView.OnItemTouchListener {
    /**
     * Taken from the activity's ViewModelProvider, so its state lives in the host activity's scope
     * rather than this fragment's.
     */
    private lateinit var mViewModel: MainViewModel
    /**
     * Assigned in onCreateView and read in onInterceptTouchEvent, which only fires after the list
     * is attached.
     */
    lateinit var gestureDetector: GestureDetector
    lateinit var recyclerView: RecyclerView

    /**
     * Main paged adapter; positions 2 to 9 are also edited directly by the load-state collectors
     * in initViews.
     */
    private lateinit var mAdapter: ShopShowcaseAdapter

    private lateinit var categoryAdapter: ShopShowcaseAdapter.CategoryAdapter

    private lateinit var storeAdapter: ShopShowcaseAdapter.StoreAdapter

    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            mViewModel.let { it.setPageCount(it.getPageCount() + dy) }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): FrameLayout = requireContext().frameLayout {
        mViewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
        // Touches on the root frame are forwarded to the list and always reported as handled;
        // recyclerView is assigned later in this builder, but the listener only runs on a touch,
        // after that assignment.
        setOnTouchListener { _, event -> return@setOnTouchListener recyclerView.run { onTouchEvent(event); true } }
        val content = constraintLayout {
            // Captured inside the toolbar builder so the list below can be constrained to the
            // toolbar's root.
            lateinit var appBar: AppBarLayoutUi
            val toolbar = context.appBarLayoutUi(
                2131952941,
                null,
                end1Icon = R.drawable.ic_buy_basket_24,
                end1IconListener = {
                    requireActivity().start<ShopActivity> {
                        // The basket icon passes only an idType, with no id or DATA extra.
                        putExtra("idType", "transaction_id")
                    }
                }
            ) {
                appBar = this
                this@constraintLayout.setBackgroundColor(this@constraintLayout.getColorCompat(2131099886))
            }.root
            add(toolbar, lParams(matchConstraints, wrapContent) {
                startOfParent()
                endOfParent()
                topOfParent()
            })

            val pageList = recyclerView {
                setBackgroundColorRes(2131099886)
            }
            // Kept in a field so the touch forwarding, layout manager and gesture detector can
            // reach the list outside this builder.
            recyclerView = pageList
            add(pageList, lParams(matchConstraints, matchConstraints) {
                startOfParent()
                endOfParent()
                topToBottomOf(appBar.root)
                bottomOfParent()
            })
            // Forces right-to-left layout for the toolbar and list regardless of the device
            // locale.
            layoutDirection = View.LAYOUT_DIRECTION_RTL
        }

        // A category tap passes its id and the whole object under "DATA", then logs the selection
        // with its title.
        categoryAdapter = ShopShowcaseAdapter.CategoryAdapter(requireContext()) { category ->
            requireActivity().start<ShopActivity> {
                putExtra("idType", "category")
                putExtra("id", category.id)
                putExtra("DATA", category)
            }
            logItemSelection("Category", category.title.toString())
        }
        // A store tap sends shopId as the id, not a generic id field, then logs the store title.
        storeAdapter = ShopShowcaseAdapter.StoreAdapter(requireContext(), { store ->
            requireActivity().start<ShopActivity> {
                putExtra("idType", "store")
                putExtra("id", store.shopId)
                putExtra("DATA", store)
            }
            logItemSelection("Store", store.title.toString())
        })
        // The click callback receives Any, and the branch depends on its runtime type; a value of
        // any other type opens nothing.
        mAdapter = ShopShowcaseAdapter(categoryAdapter, storeAdapter, requireContext()) { any ->
            when (any) {
                is ElementsResponse.Element -> {
                    start<ShopActivity> {
                        // Element taps copy every action parameter straight into extras, so the
                        // keys come from the server response; a null action or params adds none.
                        any.action?.params?.forEach { putExtra(it.key, it.value) }
                    }
                }
                is ListItem.ProductItem -> {
                    start<ShopActivity> {
                        putExtra("idType", "product")
                        putExtra("id", any.product.id)
                        putExtra("DATA", any.product)
                    }
                }
                is String -> {
                    // The string's content is ignored; every string tap opens the same shop view.
                    start<ShopActivity> {
                        putExtra("idType", "shop")
                        putExtra("DATA", "store")
                    }
                }
            }
        }
        recyclerView.layoutManager = GridLayoutManager(null, 2, RecyclerView.VERTICAL, false).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Products take one of the two spans, so two products sit side by side; every
                    // other row, and a null item such as an unloaded placeholder, spans the full
                    // width.
                    return when (mAdapter.itemAt(position)?.homeItem) {
                        is HomeItem.ProductItem -> 1
                        else -> 2
                    }
                }
            }
        }
        // Wraps the main adapter with loading indicators above and below the paged content.
        recyclerView.adapter = mAdapter.withLoadStateHeaderAndFooter(LoadStateFooterAdapter {}, LoadStateFooterAdapter {})
        gestureDetector = GestureDetector(requireContext(), ScrollTouchListener(this, recyclerView, 1))
        recyclerView.addOnItemTouchListener(this@ShopShowcaseFragment)
        add(content, lParams(matchParent, matchParent))
    }

    override fun initViews(view: View) {
        // Each launchWhenResumed block suspends while the fragment is not resumed and resumes
        // where it left off.
        lifecycleScope.launchWhenResumed {
            mViewModel.getEventChannel().send(
                MainIntent.GetShopShowcase(mAdapter, categoryAdapter, storeAdapter)
            )
        }
        lifecycleScope.launchWhenResumed {
            // collectLatest drops an unfinished submitData when a newer PagingData arrives; each
            // row is wrapped in a HomeModel first.
            mViewModel.getShopShowcaseState().collectLatest { pagedData ->
                mAdapter.submitData(pagedData.map { HomeModel(it) })
            }
        }
        lifecycleScope.launchWhenResumed {
            mViewModel.getCategoriesState().collectLatest {
                categoryAdapter.submitData(it)
            }
        }
        lifecycleScope.launchWhenResumed {
            mViewModel.getStoresState().collectLatest {
                storeAdapter.submitData(it.map { StoreModel(it) })
            }
        }
        lifecycleScope.launchWhenResumed {
            // Example: refresh finishes with categories and the first one is not a loading
            // placeholder, so row 3 gets the categories title, is marked not visible and is
            // redrawn.
            categoryAdapter.loadStateFlow.collectLatest { loadStates ->
                if (loadStates.refresh is LoadState.NotLoading) {
                    if (categoryAdapter.itemCount != 0) {
                        categoryAdapter.itemAt(0)?.let {
                            if (it.isLoading.not()) {
                                (mAdapter.itemAt(3)?.homeItem as? HomeItem.TitleItem)?.title = getString(R.string.categories)
                                (mAdapter.itemAt(3)?.homeItem as? HomeItem.TitleItem)?.visible = false
                                mAdapter.notifyItemChanged(3)
                            }
                        }
                    } else if (mAdapter.itemCount != 0) {
                        // If the refresh finished with no categories, the four rows 2 through 5
                        // become ErrorItem, provided the main list already has rows.
                        for (idx in 2..5) {
                            mAdapter.itemAt(idx)?.homeItem = HomeItem.ErrorItem
                            mAdapter.notifyItemChanged(idx)
                        }
                    }
                }
            }
        }
        lifecycleScope.launchWhenResumed {
            // Mirrors the category collector for stores, with row 7 as the title and rows 6
            // through 9 as the error range.
            storeAdapter.loadStateFlow.collectLatest { loadStates ->
                if (loadStates.refresh is LoadState.NotLoading) {
                    if (storeAdapter.itemCount != 0) {
                        // Reads the loading flag from the store wrapped inside the first
                        // StoreModel.
                        storeAdapter.itemAt(0)?.store?.let {
                            if (it.isLoading.not()) {
                                (mAdapter.itemAt(7)?.homeItem as? HomeItem.TitleItem)?.title = getString(R.string.sellers)
                                (mAdapter.itemAt(7)?.homeItem as? HomeItem.TitleItem)?.more = getString(R.string.morex)
                                (mAdapter.itemAt(7)?.homeItem as? HomeItem.TitleItem)?.visible = false
                                mAdapter.notifyItemChanged(7)
                            }
                        }
                    } else if (mAdapter.itemCount != 0) {
                        for (idx in 6..9) {
                            mAdapter.itemAt(idx)?.homeItem = HomeItem.ErrorItem
                            mAdapter.notifyItemChanged(idx)
                        }
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        // Cancels the children of the fragment's lifecycleScope, including the collectors from
        // initViews, so they do not touch adapters of a destroyed view; the scope itself stays
        // usable.
        lifecycleScope.coroutineContext.cancelChildren()
        super.onDestroyView()
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, event: MotionEvent): Boolean {
        // Feeds the detector and returns false so the RecyclerView still handles its own scrolls
        // and item clicks.
        gestureDetector.onTouchEvent(event)
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    /**
     * Reuses the shared bundle and params from BaseFragment, clearing both first so keys from an
     * earlier selection are not sent again.
     */
    private fun logItemSelection(type: String, item: String) {
        bundle.clear()
        params.clear()

        bundle.put("item_name", item)
        bundle.put("item_type", type)
        bundle.put("place", getString(R.string.shop_))

        params["item_name"] = item
        params["item_type"] = type
        params["place"] = getString(R.string.shop_)

        // The same three keys go to Firebase Analytics and to the second tracker, which receives
        // an empty event name.
        mFirebaseAnalytics.logEvent("select_item", bundle)
        ir.dorravo.EventTracking.trackEvent("", params)
        // Only the "Category" and "Store" types set a user property; any other type is logged
        // without one.
        if (type == "Category") {
            mFirebaseAnalytics.setUserProperty("favorite_shop_category", item)
        }
        if (type == "Store") {
            mFirebaseAnalytics.setUserProperty("favorite_shop_store", item)
        }
    }

    companion object
}
