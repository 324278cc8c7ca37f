/*
 * Builds a paged, multi-type list for a shop showcase screen from HomeModel items. Each item's
 * homeItem type number decides which view holder onCreateViewHolder builds, and its class decides
 * which bind runs, so the two must agree. All views are built in code, and each bind sets layout
 * params, styling and listeners again because holders are recycled. The nested CategoryAdapter and
 * StoreAdapter are passed in and shared by the row holders. The slider holder runs two coroutines
 * per bind: one moves the pager when a flow emits and one emits the next index every five seconds;
 * detaching the holder cancels both.
 */
package ir.mimelin.android.ui.main.sections.showcase.shopshowcase.view

import android.content.Context
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2

import app.elements.ElementsResponse
import app.home.model.DiffCallbacks
import app.home.model.HomeItem
import app.home.model.HomeModel
import app.shop.adapter.ListItem
import app.shop.adapter.ShopProductViewHolder
import app.shop.model.Category
import app.shop.model.Store
import shop.StoreModel
import app.util.LoadStateFooterAdapter
import app.util.applyShimmerDefaults
import app.util.getBoldFont
import app.util.hide
import app.util.loadImage
import app.util.loadImageNoPlaceholder
import app.util.loadImageWithTransform
import app.util.setRoundedStrokeBackground
import app.util.setShimmerPlaceholder
import app.util.show
import app.util.DimensionUtils
import app.util.setBackgroundTint
import app.ui.inquiry.LayoutParamsHelper
import app.ui.inquiry.LayoutParamsHelper.MATCH_PARENT
import app.ui.inquiry.LayoutParamsHelper.WRAP_CONTENT
import ir.mimelin.android.R
import ir.mimelin.android.ui.useful.adapter.SliderAdapter
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.setDrawableTint
import ir.mimelin.android.widget.ShopProductsItemView

import com.facebook.shimmer.ShimmerFrameLayout

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import splitties.resources.color
import splitties.views.dsl.constraintlayout.bottomOfParent
import splitties.views.dsl.constraintlayout.constraintLayout
import splitties.views.dsl.constraintlayout.endOfParent
import splitties.views.dsl.constraintlayout.lParams
import splitties.views.dsl.constraintlayout.startOfParent
import splitties.views.dsl.constraintlayout.topOfParent
import splitties.views.dsl.core.add
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.wrapContent

/**
 * View type numbers returned by getItemViewType and matched in onCreateViewHolder; any number not
 * matched there gets a SpacerViewHolder.
 */
private const val VIEW_TYPE_SLIDER = 0
private const val VIEW_TYPE_TITLE = 1
private const val VIEW_TYPE_CATEGORY = 2
private const val VIEW_TYPE_SHOP_STORE = 3
private const val VIEW_TYPE_BANNER = 4
private const val VIEW_TYPE_PRODUCT = 5
private const val VIEW_TYPE_SPACER = 6

/**
 * categoryAdapter and storeAdapter are single instances that every category or store row holder
 * attaches, and context builds every item view. Since function parameters are contravariant, the
 * one (Any) -> Unit callback fits each holder's narrower callback type.
 */
class ShopShowcaseAdapter(
    var categoryAdapter: CategoryAdapter,
    var storeAdapter: StoreAdapter,
    val context: Context,
    val onItemClick: (Any) -> Unit,
) :
    PagingDataAdapter<HomeModel, RecyclerView.ViewHolder>(DiffCallbacks.bannerCallback) {

    /**
     * Returns null instead of throwing when getItem fails, such as for an index outside the list;
     * a not-yet-loaded placeholder also comes back as null.
     */
    fun itemAt(position: Int): HomeModel? {
        return try {
            getItem(position)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * A null item or null homeItem (a paging placeholder) maps to a spacer; a throwing getItem
     * maps to HomeItem.ErrorItem.type, which builds a spacer unless it equals one of the constants
     * above.
     */
    override fun getItemViewType(position: Int): Int {
        return try {
            getItem(position)?.homeItem?.type ?: VIEW_TYPE_SPACER
        } catch (e: Exception) {
            HomeItem.ErrorItem.type
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast in each branch only succeeds if that HomeItem subclass's type number built the
        // matching holder, for example SectionItem must report VIEW_TYPE_SHOP_STORE. A null item
        // or an unlisted class leaves the holder as it was last bound.
        when (val item = getItem(position)?.homeItem) {
            is HomeItem.SectionItem -> (holder as StoreListViewHolder).bind()
            is HomeItem.DividerItem -> (holder as CategoryListViewHolder).bind()
            is HomeItem.ProductItem -> (holder as ShopProductViewHolder).bind(
                ListItem.ProductItem(
                    item.product
                ), position
            )
            is HomeItem.TitleItem -> (holder as ShimmerViewHolder).bind(item)
            is HomeItem.SpacerItem -> (holder as SpacerViewHolder).bind(item)
            is HomeItem.BannersItem -> (holder as SliderViewHolder).bind(item)
            is HomeItem.SingleBannerItem -> (holder as BannerViewHolder).bind(item)
            else -> {
                item == HomeItem.LoadingItem
            }
        }
    }

    /**
     * Views are built with the adapter's context, not parent.context, and get no layout params
     * here; each holder's bind assigns them.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_SLIDER -> {
                // The pager gets its SliderAdapter, padding and transformer only when
                // SliderViewHolder.bind runs.
                SliderViewHolder(ViewPager2(context), onItemClick)
            }
            VIEW_TYPE_TITLE -> {
                // The title row is a ShimmerFrameLayout holding one ConstraintLayout that holds
                // one TextView pinned to start, top and bottom. ShimmerViewHolder.bind finds its
                // views by this exact nesting, as first child and first grandchild.
                ShimmerViewHolder(
                    ShimmerFrameLayout(context).apply {
                        add(constraintLayout {
                            add(textView(), lParams(wrapContent, wrapContent) {
                                startOfParent()
                                topOfParent()
                                bottomOfParent()
                            })
                        }, lParams(matchParent, wrapContent))
                    }, onItemClick
                )
            }
            VIEW_TYPE_CATEGORY -> {
                // A bare RecyclerView; CategoryListViewHolder.bind supplies its layout manager and
                // the shared categoryAdapter.
                CategoryListViewHolder(RecyclerView(context), categoryAdapter)
            }
            VIEW_TYPE_SHOP_STORE -> {
                StoreListViewHolder(RecyclerView(context), storeAdapter)
            }
            VIEW_TYPE_BANNER -> {
                BannerViewHolder(ImageView(context), onItemClick)
            }
            VIEW_TYPE_PRODUCT -> {
                ShopProductViewHolder(ShopProductsItemView(context), onItemClick)
            }
            else -> {
                // Covers VIEW_TYPE_SPACER and every unmatched number, including the fallback types
                // from getItemViewType.
                SpacerViewHolder(View(context))
            }
        }
    }

    /**
     * Slider coroutines run from bind until the holder leaves the window; a later bind starts
     * fresh ones.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        when (holder) {
            is SliderViewHolder -> holder.cancelJobs()
        }
        super.onViewDetachedFromWindow(holder)
    }

    class ShimmerViewHolder(
        private val shimmerView: ShimmerFrameLayout,
        val onItemClick: ((String) -> Unit)?,
    ) :
        RecyclerView.ViewHolder(shimmerView) {
        /**
         * The row shows shimmer while data.visible is true. The optional second TextView carries
         * data.more and exists only while that text is non-empty.
         */
        fun bind(data: HomeItem.TitleItem) {
            if (data.visible) {
                shimmerView.showShimmer(true)
            } else {
                shimmerView.hideShimmer()
            }
            shimmerView.applyShimmerDefaults()
            // These casts depend on the nesting built in onCreateViewHolder; a different child
            // order would throw ClassCastException.
            val ts = shimmerView.children.first() as ConstraintLayout

            val titleView = ts.children.first() as TextView

            // The "more" label is created once and then reused on later binds. When more is empty
            // it is removed, so a recycled row never shows a stale label.
            if (data.more.isNotEmpty()) {
                if (ts.childCount <= 1) {
                    ts.add(ts.textView(), ts.lParams(WRAP_CONTENT, WRAP_CONTENT) {
                        endOfParent()
                        topOfParent()
                        bottomOfParent()
                    })
                }
                (ts.getChildAt(1) as TextView).apply {
                    text = data.more
                    typeface = shimmerView.context.getBoldFont()
                    textSize = 12f
                    // The same color resource is used for this label, its arrow tint and the
                    // title.
                    setTextColor(color(2131099790))

                    val arrowIcon =
                        ContextCompat.getDrawable(shimmerView.context, R.drawable.ic_arrow_left_24)
                    arrowIcon?.setDrawableTint(ContextCompat.getColor(shimmerView.context, 2131099790))

                    // The arrow goes in the start (left) compound drawable slot, ahead of the
                    // label text.
                    setCompoundDrawablesWithIntrinsicBounds(arrowIcon, null, null, null)

                    setOnClickListener {
                        // The click passes an empty string to the shared callback, not data.more
                        // or the title.
                        onItemClick?.invoke("")
                    }

                    // Resolves the theme's selectableItemBackground so the label gets the theme's
                    // pressed feedback; resolveAttribute with true follows references down to a
                    // resource id.
                    val outValue = TypedValue()
                    shimmerView.context.theme.resolveAttribute(
                        android.R.attr.selectableItemBackground,
                        outValue,
                        true
                    )
                    setBackgroundResource(outValue.resourceId)
                }
            } else {
                if (ts.childCount == 2) {
                    ts.removeViewAt(1)
                }
            }
            titleView.apply {
                text = ""
                text = data.title
                typeface = shimmerView.context.getBoldFont()
                textSize = 14f
                // Gravity.RIGHT right-aligns the text inside the TextView's own bounds.
                gravity = Gravity.RIGHT
                setTextColor(color(2131099790))
            }

            // The whole row is right-gravity framed and uses a margin of 16.
            shimmerView.layoutParams =
                LayoutParamsHelper.frameParamsWithMargin(MATCH_PARENT, WRAP_CONTENT, Gravity.RIGHT, 16f)
            // While shimmering, the title is replaced with blank spaces so the placeholder
            // background has a width to draw on. Otherwise the background is cleared, since a
            // recycled row may still carry the placeholder.
            if (data.visible) {
                titleView.text = "               "
                titleView.setShimmerPlaceholder()
            } else {
                titleView.background = null
            }
        }
    }

    class SpacerViewHolder(private val spacerView: View) :
        RecyclerView.ViewHolder(spacerView) {
        /**
         * Height comes from data.spacing in dp, converted by dpToPxCeilInt; width always fills the
         * parent.
         */
        fun bind(data: HomeItem.SpacerItem) {
            spacerView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                data.spacing.dpToPxCeilInt()
            )
        }
    }

    class CategoryListViewHolder(
        private val recyclerView: RecyclerView,
        private val categoryAdapter: CategoryAdapter,
    ) :
        RecyclerView.ViewHolder(recyclerView) {
        /**
         * Runs on every bind and replaces the layout params and layout manager each time.
         */
        fun bind() {
            recyclerView.apply {
                layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                ).apply {
                    // 12 dp converted by truncation, for example 33 px at density 2.75 or 18 px at
                    // density 1.5, applied to both sides.
                    val sideMarginPx = (12 * context.resources.displayMetrics.density).toInt()
                    leftMargin = sideMarginPx
                    rightMargin = sideMarginPx
                }
                layoutManager =
                    LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                // Every bind sets a new layout manager. The shared categoryAdapter is wrapped once
                // per holder in a ConcatAdapter with load-state header and footer adapters.
                if (adapter == null) {
                    adapter = categoryAdapter.withLoadStateHeaderAndFooter(
                        LoadStateFooterAdapter {}, LoadStateFooterAdapter {}
                    )
                }
            }
        }
    }

    class StoreListViewHolder(
        private val recyclerView: RecyclerView,
        private val storeAdapter: StoreAdapter,
    ) :
        RecyclerView.ViewHolder(recyclerView) {
        fun bind() {
            // Unlike the category row, the store row has no side margins.
            recyclerView.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
            recyclerView.layoutManager =
                LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
            // The shared storeAdapter is wrapped the same way, with a load-state header and
            // footer set once per holder.
            if (recyclerView.adapter == null) {
                recyclerView.adapter = storeAdapter.withLoadStateHeaderAndFooter(
                    LoadStateFooterAdapter {}, LoadStateFooterAdapter {}
                )
            }
        }
    }

    /**
     * bindJob and autoScrollJob are kept on the holder so a rebind or detach can cancel the
     * previous pair. item.currentItem is a flow that this holder both emits into and collects
     * from.
     */
    class SliderViewHolder(
        var pager: ViewPager2,
        var itemClickListener: (ElementsResponse.Element) -> Unit,
        var bindJob: Job? = null,
        var autoScrollJob: Job? = null,
    ) : RecyclerView.ViewHolder(pager) {

        /**
         * Starts false so the first position after a bind is applied without animation; set to
         * true afterwards so later page moves animate.
         */
        private var smoothScroll = false

        private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

        fun bind(item: HomeItem.BannersItem) {
            smoothScroll = false
            pager.apply {
                layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
                // A new SliderAdapter is built on each bind, holding a mutable copy of the banner
                // list.
                adapter = SliderAdapter(
                    item.banners.toMutableList(),
                    itemClickListener
                )
            }
            // Cancelling first stops a recycled holder from still following an earlier banner
            // item's flow and moving this pager.
            bindJob?.cancel()
            // Collection runs on Dispatchers.Default, while the pager is changed only on Main.
            // collectLatest drops a pending page change when a newer index arrives.
            bindJob = CoroutineScope(Dispatchers.Default).launch {
                item.currentItem.collectLatest {
                    withContext(Dispatchers.Main) {
                        pager.setCurrentItem(it, smoothScroll)
                        smoothScroll = true
                    }
                }
            }
            autoScrollJob?.cancel()
            // lastIndex is read once, 200 ms after bind. With 4 banners it is 3, so every 5 s
            // current pages 0, 1, 2, 3 step to 1, 2, 3, 0.
            autoScrollJob = CoroutineScope(Dispatchers.Default).launch {
                delay(200)
                // Index of the last page, or 0 when no adapter is set
                val lastIndex = pager.adapter?.let { it.itemCount - 1 } ?: 0
                while (true) {
                    delay(5000)
                    val nextItem = if (pager.currentItem < lastIndex) {
                        pager.currentItem + 1
                    } else {
                        0
                    }
                    // The index goes through the flow rather than straight to the pager, so the
                    // page change reaches the view through bindJob on the main thread.
                    item.currentItem.emit(nextItem)
                }
            }
            // Called on every bind, so each bind installs a new CompositePageTransformer in place
            // of the last one.
            configurePager()
            // Side padding lets neighbouring banners peek in. Left is 16 dp on the last page,
            // otherwise 40 dp plus 24 on the first; right mirrors this. With 3 banners: page 0
            // gets 64 and 16, page 1 gets 40 and 40, page 2 gets 16 and 64. A single banner gets
            // 16 and 16.
            pager.setPadding(
                if (pager.currentItem == item.banners.size - 1) {
                    16.dpToPxCeilInt()
                } else {
                    40.dpToPxCeilInt() + if (pager.currentItem == 0) {
                        24.dpToPxCeilInt()
                    } else {
                        0.dpToPxCeilInt()
                    }
                },
                0,
                if (pager.currentItem == 0) {
                    16.dpToPxCeilInt()

                } else {
                    40.dpToPxCeilInt() + if (pager.currentItem == item.banners.size - 1) {
                        24.dpToPxCeilInt()
                    } else {
                        0.dpToPxCeilInt()
                    }
                },
                0
            )

            // Unregistering the previous callback keeps a recycled holder from stacking callbacks
            // that use an older banner count.
            pageChangeCallback?.let { pager.unregisterOnPageChangeCallback(it) }
            pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
                // Reapplies the same padding rule for the newly selected page; item.banners is
                // captured from the bind that registered this callback.
                override fun onPageSelected(position: Int) {
                    pager.setPadding(
                        if (position == item.banners.size - 1) {
                            16.dpToPxCeilInt()
                        } else {
                            40.dpToPxCeilInt() + if (position == 0) {
                                24.dpToPxCeilInt()
                            } else {
                                0.dpToPxCeilInt()
                            }
                        },
                        0,
                        if (position == 0) {
                            16.dpToPxCeilInt()
                        } else {
                            40.dpToPxCeilInt() + if (position == item.banners.size - 1) {
                                24.dpToPxCeilInt()
                            } else {
                                0.dpToPxCeilInt()
                            }
                        },
                        0
                    )
                }
            }.also { pager.registerOnPageChangeCallback(it) }
        }

        /**
         * Cancels both coroutines without resetting the fields; bind replaces them with new jobs.
         */
        fun cancelJobs() {
            bindJob?.cancel()
            autoScrollJob?.cancel()
        }

        /**
         * Turning off clipping lets pages draw into the padding. offscreenPageLimit 3 keeps
         * neighbouring pages laid out. Child 0 is ViewPager2's internal RecyclerView, whose
         * overscroll effect is forced on, and the transformer adds an 8 dp gap between pages.
         */
        fun configurePager() {
            pager.apply {
                clipToPadding = false
                clipChildren = false
                offscreenPageLimit = 3
                getChildAt(0).overScrollMode = View.OVER_SCROLL_ALWAYS

                val compositePageTransformer = CompositePageTransformer()
                compositePageTransformer.addTransformer(
                    MarginPageTransformer(
                        8.dpToPxCeilInt()
                    )
                )
                setPageTransformer(compositePageTransformer)
            }
        }
    }

    class BannerViewHolder(
        private val bannerView: ImageView,
        private val onItemClick: (HomeItem) -> Unit,
    ) : RecyclerView.ViewHolder(bannerView) {
        /**
         * The image loads only when the banner, picture and url are all non-null. The click passes
         * the whole SingleBannerItem to the callback.
         */
        fun bind(item: HomeItem.SingleBannerItem) {
            item.banner?.picture?.url?.let { url ->
                bannerView.loadImage(bannerView.context, url)
            }
            bannerView.setOnClickListener { onItemClick(item) }
            bannerView.adjustViewBounds = true
            // Width and height come from DimensionUtils.getWidth and getRatio; with
            // adjustViewBounds the image keeps its aspect ratio inside those bounds.
            bannerView.layoutParams = LayoutParamsHelper.frameParamsWithMargins(
                DimensionUtils.getWidth(),
                DimensionUtils.getRatio(),
                Gravity.NO_GRAVITY,
                8f,
                right = 8f
            )
        }
    }

    /**
     * Paged category chips shown inside the category row; itemAt returns null for placeholders
     * that are not loaded yet.
     */
    class CategoryAdapter(
        context: Context, private val onItemClick: (Category) -> Unit,
    ) : PagingDataAdapter<Category, CategoryAdapter.CategoryViewHolder>(DiffCallbacks.defaultCallback) {

        fun itemAt(position: Int): Category? {
            return getItem(position)
        }

        override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
            holder.bind(itemAt(position))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
            // Unlike the outer adapter, this one builds its chips with the parent RecyclerView's
            // context.
            return CategoryViewHolder(ShopCategoryItemView(parent.context), onItemClick)
        }

        class CategoryViewHolder(
            private val categoryView: ShopCategoryItemView,
            private val onItemClick: (Category) -> Unit,
        ) : RecyclerView.ViewHolder(categoryView) {
            /**
             * tvSoon is hidden first and shown again only for loaded categories without products,
             * so a recycled chip never keeps it. A null category leaves the chip as it was last
             * bound.
             */
            fun bind(category: Category?) {
                categoryView.tvSoon.hide()
                category?.let { c ->
                    categoryView.apply {
                        // Loading chips shimmer, use blank text for the title placeholder, and
                        // give the image a rounded stroke background of 25 dp, for example 50 px
                        // at density 2.
                        if (c.isLoading) {
                            showShimmer(true)

                            tvTitle.apply {
                                text = "                "
                                setShimmerPlaceholder()
                            }
                            imageView.setRoundedStrokeBackground(
                                (25 * context.resources.displayMetrics.density).toInt()
                            )
                        } else {
                            // Clears placeholder backgrounds a recycled chip may still carry from
                            // a loading bind.
                            hideShimmer()
                            tvTitle.background = null
                            imageView.background = null

                            c.icon?.let { imageView.loadImageNoPlaceholder(context, it) }
                            tvTitle.text = c.title

                            // Only categories with products are clickable; the null listener
                            // removes one left from an earlier bind.
                            if (c.hasProduct) {
                                setOnClickListener { onItemClick(c) }
                            } else {
                                setOnClickListener(null)
                            }

                            // Categories without products show the soon label and a title color of
                            // #61000000, which is black at about 38% alpha. Their icon saturation
                            // is cut to 0.5. The else branch restores the color and clears the
                            // filter for reused chips.
                            if (!c.hasProduct) {
                                categoryView.tvSoon.show()
                                tvTitle.setTextColor(Color.parseColor("#61000000"))
                                val saturationMatrix = ColorMatrix().apply {
                                    setSaturation(0.5f)
                                }

                                val filter = ColorMatrixColorFilter(saturationMatrix)
                                imageView.colorFilter = filter
                            } else {
                                categoryView.tvSoon.hide()
                                tvTitle.setTextColor(tvTitle.color(2131099806))
                                imageView.colorFilter = null
                            }
                        }


                        // Layout params apply to loading and loaded chips alike: centered,
                        // wrap-content, with margins of 8 passed positionally and as rightMargin.
                        layoutParams = LayoutParamsHelper.frameLayoutParamsWithMargins(
                            WRAP_CONTENT,
                            WRAP_CONTENT,
                            Gravity.CENTER,
                            8,
                            rightMargin = 8
                        )
                        // Hiding happens after the layout params are set, so goneView wins over
                        // anything set above.
                        if (c.goneView) categoryView.hide() else categoryView.show()
                    }
                }
            }
        }
    }

    /**
     * Chooses the item view StoreAdapter builds: SHOWCASESTORE uses StoreShopItemView with
     * ShowcaseStoreViewHolder, and STORE uses StoreItemView with StoreViewHolder.
     */
    enum class StoreType {
        SHOWCASESTORE, STORE
    }

    /**
     * storeType is fixed per instance and getItemViewType is not overridden, so all rows of one
     * adapter share a single holder kind.
     */
    class StoreAdapter(
        private val context: Context,
        private val onItemClick: (Store) -> Unit,
        private val storeType: StoreType = StoreType.SHOWCASESTORE,
    ) : PagingDataAdapter<StoreModel, RecyclerView.ViewHolder>(DiffCallbacks.productCallback) {

        fun itemAt(position: Int): StoreModel? {
            return getItem(position)
        }

        /**
         * Position is the index within this adapter, so isFirst and isLast are true only for its
         * own first and last items. Null placeholders are not bound.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is ShowcaseStoreViewHolder) {
                val storeItem = getItem(position)
                storeItem?.let { storeModel ->
                    holder.bind(storeModel.store, position == 0, position == itemCount - 1)
                }
            }
            if (holder is StoreViewHolder) {
                val storeItem = getItem(position)
                storeItem?.let { storeModel ->
                    holder.bind(storeModel.store, position == 0, position, position == itemCount - 1)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = when (storeType) {
                StoreType.SHOWCASESTORE -> {
                    val sv = StoreShopItemView(context)
                    ShowcaseStoreViewHolder(sv, onItemClick)
                }
                StoreType.STORE -> {
                    val sv = StoreItemView(context)
                    StoreViewHolder(sv, onItemClick)
                }
            }
            return view
        }

        /**
         * A single store tile in a horizontal row that shows shimmer while loading and the title
         * and icon once loaded.
         */
        class ShowcaseStoreViewHolder(
            private val storeView: StoreShopItemView,
            val onItemClick: (Store) -> Unit,
        ) : RecyclerView.ViewHolder(storeView) {
            fun bind(store: Store?, isFirst: Boolean, isLast: Boolean) {
                store?.let { s ->
                    storeView.apply {
                        // Loading tiles shimmer, use a blank-text title placeholder, and drop any
                        // icon a recycled tile still shows.
                        if (s.isLoading) {
                            shimmerFrameLayout.showShimmer(true)
                            tvTitle.apply {
                                text = "                      "
                                setShimmerPlaceholder()
                            }
                            imageView.setShimmerPlaceholder()
                            imageView.setImageDrawable(null)
                        } else {
                            // The icon is loaded with 4 dp in pixels passed to the transform, for
                            // example 11 at density 2.75. The click listener is set only once a
                            // store is loaded.
                            shimmerFrameLayout.hideShimmer()
                            imageView.background = null
                            tvTitle.background = null
                            tvTitle.text = s.title
                            s.icon?.let {
                                imageView.loadImageWithTransform(
                                    context,
                                    it,
                                    (4 * context.resources.displayMetrics.density).toInt()
                                )
                            }
                            storeView.setOnClickListener {
                                onItemClick.invoke(s)
                            }
                        }
                        // Height fills the parent. The right margin is 16 for the first store and
                        // 4 for every other, with the other margin 4 each time.
                        layoutParams = LayoutParamsHelper.frameParamsWithMargins(
                            WRAP_CONTENT,
                            MATCH_PARENT.toFloat(),
                            Gravity.CENTER,
                            4f,
                            right = if (isFirst) 16f else 4f
                        )
                    }

                    // viewGone is applied last, so a hidden store stays hidden whatever was set
                    // above.
                    if (s.viewGone) storeView.hide() else storeView.show()
                }
            }
        }

        /**
         * Store tile sized by DimensionUtils, with side margins chosen by whether its position is
         * even or odd.
         */
        class StoreViewHolder(
            private val storeView: StoreItemView,
            val onItemClick: (Store) -> Unit,
        ) : RecyclerView.ViewHolder(storeView) {
            /**
             * isFirst and isLast are accepted here, but only position affects the layout.
             */
            fun bind(store: Store?, isFirst: Boolean, position: Int, isLast: Boolean) {
                store?.let { s ->
                    storeView.apply {
                        // Same loading and loaded steps as ShowcaseStoreViewHolder.bind, with the
                        // same placeholder clearing for reused tiles.
                        if (s.isLoading) {
                            shimmerFrameLayout.showShimmer(true)
                            tvTitle.apply {
                                text = "                      "
                                setShimmerPlaceholder()
                            }
                            imageView.setShimmerPlaceholder()
                            imageView.setImageDrawable(null)
                        } else {
                            shimmerFrameLayout.hideShimmer()
                            imageView.background = null
                            tvTitle.background = null
                            tvTitle.text = s.title
                            s.icon?.let {
                                imageView.loadImageWithTransform(
                                    context,
                                    it,
                                    (4 * context.resources.displayMetrics.density).toInt()
                                )
                            }
                            storeView.setOnClickListener {
                                onItemClick.invoke(s)
                            }
                        }
                        // Odd and even columns get mirrored side margins
                        layoutParams = LayoutParamsHelper.frameParamsWithMargins(
                            DimensionUtils.getWidth(),
                            DimensionUtils.getRatio(),
                            Gravity.CENTER,
                            if (position % 2 != 0) 16f else 8f,
                            24f,
                            if (position % 2 != 0) 8f else 16f
                        )
                    }

                    // Applied after the layout params, as in the showcase holder.
                    if (s.viewGone) storeView.hide() else storeView.show()
                }
            }
        }


    }
}
