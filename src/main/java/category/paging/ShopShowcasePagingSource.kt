/*
 * Feeds a paged list of home items for the shop showcase, where key -2, key -1 and keys from 0
 * upward each do different work. The first load returns a fixed 15-item skeleton of spacers,
 * titles, a divider, a section and loading placeholders. Key -1 then fetches slider banners, and
 * keys from 0 fetch latest products by page number. The banner load and the first product load
 * return no new rows for what they fill: they write results into skeleton items the adapter
 * already holds at fixed positions and call notifyItemChanged, so those positions must match the
 * skeleton order.
 */
package category.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.datamanager.PaymentCallback2
import app.elements.ElementsRequest
import app.elements.ElementsResponse
import app.fragment.TransactionView
import app.home.model.HomeItem
import app.network.ApiResult
import app.network.safeApiCall
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.ui.main.sections.showcase.shopshowcase.view.ShopShowcaseAdapter
import ir.mimelin.android.utils.BannerType

/**
 * The adapter is held so loads can edit rows it already shows; dispatcher is only handed on to
 * safeApiCall.
 */
class ShopShowcasePagingSource constructor(
    private val dataManager: PaymentCallback2,
    private val dispatcher: TransactionView?,
    private val mAdapter: ShopShowcaseAdapter
) : PagingSource<Int, HomeItem>() {

    override fun getRefreshKey(state: PagingState<Int, HomeItem>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            // Rebuilds the key of the anchor's page from its neighbours: in page 2 with prevKey 1
            // this gives 2; in page 0, whose prevKey is null, nextKey 1 minus 1 gives 0; in the
            // skeleton page, nextKey -1 minus 1 gives -2.
            anchorPage?.prevKey?.plus(1) ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, HomeItem> {

        // A null key marks the initial load and maps to -2, so a fresh start with no key begins
        // with the skeleton page.
        val currentKeyPage = params.key ?: -2


        // First page: placeholder layout shown while the real content loads
        if (currentKeyPage == -2) {
            // Skeleton positions used later by index: 1 is the banners row, 2 the spacer after it,
            // 11 the products title, 13 and 14 the two loading products. nextKey -1 chains
            // straight to the banner load.
            return LoadResult.Page(
                listOf(
                    HomeItem.SpacerItem(
                        16
                    ),
                    HomeItem.BannersItem(
                        arrayListOf(
                            ElementsResponse.Element(isLoading = true),
                            ElementsResponse.Element(isLoading = true)
                        )
                    ),
                    HomeItem.SpacerItem(
                        12
                    ),
                    HomeItem.TitleItem(
                        "", visible = true
                    ),
                    HomeItem.SpacerItem(
                        4
                    ),
                    HomeItem.DividerItem(),
                    HomeItem.SpacerItem(
                        12
                    ),
                    HomeItem.TitleItem(
                        "", visible = true
                    ),
                    HomeItem.SpacerItem(
                        4
                    ),
                    HomeItem.SectionItem(),
                    HomeItem.SpacerItem(
                        12
                    ),
                    HomeItem.TitleItem(
                        "", visible = true
                    ),
                    HomeItem.SpacerItem(
                        4
                    ),
                    HomeItem.ProductItem(Product(isLoading = true)),
                    HomeItem.ProductItem(Product(isLoading = true))
                ), prevKey = null, nextKey = currentKeyPage + 1
            )
        }

        if (currentKeyPage == -1) {
            // Fetches slider-type elements for the shopSlider section; the result comes back as an
            // ApiResult.
            val result = safeApiCall(view = dispatcher) {
                dataManager.getElementsBySection(
                    "shopSlider",
                    ElementsRequest(
                        section = "shopSlider",
                        elementType = BannerType.SLIDER
                    ).toMap()
                )
            }
            return when (result) {
                is ApiResult.Success -> {
                    // A null result or null data counts as an empty banner list.
                    val banners = result.result?.data?.elements ?: emptyList()

                    // bind
                    val holderAtBanner = mAdapter.itemAt(1)?.homeItem
                    // Position 1 is refilled only while it is still a banners item or absent; when
                    // absent, the safe cast yields null and only the notify runs.
                    if (holderAtBanner == null || holderAtBanner is HomeItem.BannersItem) {
                        val bannerItem = holderAtBanner as? HomeItem.BannersItem
                        bannerItem?.banners?.clear()
                        bannerItem?.banners?.addAll(banners)
                        mAdapter.notifyItemChanged(1)
                    }

                    // With no banners, the banner row and the spacer after it both become error
                    // items.
                    if (banners.isEmpty()) {
                        mAdapter.itemAt(1)?.homeItem = HomeItem.ErrorItem
                        mAdapter.notifyItemChanged(1)
                        mAdapter.itemAt(2)?.homeItem = HomeItem.ErrorItem
                        mAdapter.notifyItemChanged(2)
                    }

                    // No rows are added because the banners went into the existing row; key 0
                    // starts the products.
                    LoadResult.Page(
                        emptyList(), prevKey = null, nextKey = currentKeyPage + 1
                    )
                }
                else -> {
                    // Any non-success result hides the banner area like an empty list but still
                    // moves on to key 0, so products load even when banners fail.
                    mAdapter.itemAt(1)?.homeItem = HomeItem.ErrorItem
                    mAdapter.notifyItemChanged(1)
                    mAdapter.itemAt(2)?.homeItem = HomeItem.ErrorItem
                    mAdapter.notifyItemChanged(2)
                    LoadResult.Page(
                        emptyList(),
                        prevKey = currentKeyPage - 1,
                        nextKey = currentKeyPage + 1
                    )
                }
            }
        }

        return when (
            val result = safeApiCall(view = dispatcher) {
                // The key is passed as the page number, so product pages are counted from 0.
                dataManager.getLatestProducts(currentKeyPage, params.loadSize)
            }
        ) {
            is ApiResult.Error, is ApiResult.HttpError, ApiResult.NetworkError2 -> {
                // Every failure kind becomes a LoadResult.Error for this key.
                LoadResult.Error(Throwable("error"))
            }
            is ApiResult.Success -> {
                val products = result.result?.data ?: emptyList()

                // Page 0 first fills the two skeleton product rows at 13 and 14 before anything is
                // appended.
                if (currentKeyPage == 0) {
                    // The first products fill the two placeholder product rows at positions 13 and 14
                    if (products.size < 3) {
                        // Writes up to two products in place; with one product only position 13
                        // changes.
                        products.forEachIndexed { index, element ->
                            (mAdapter.itemAt(index + 13)?.homeItem as? HomeItem.ProductItem)?.product =
                                element
                            mAdapter.notifyItemChanged(index + 13)
                        }
                        when (products.size) {
                            0 -> {
                                // No products: the title at 11 and both product rows at 13 and 14
                                // become error items.
                                mAdapter.itemAt(11)?.homeItem = HomeItem.ErrorItem
                                mAdapter.notifyItemChanged(11)
                                mAdapter.itemAt(13)?.homeItem = HomeItem.ErrorItem
                                mAdapter.notifyItemChanged(13)
                                mAdapter.itemAt(14)?.homeItem = HomeItem.ErrorItem
                                mAdapter.notifyItemChanged(14)
                            }
                            1 -> {
                                (mAdapter.itemAt(11)?.homeItem as? HomeItem.TitleItem)?.apply {
                                    visible = false
                                    title = "جدیدترین محصولات"
                                    mAdapter.notifyItemChanged(11)
                                }

                                mAdapter.itemAt(14)?.homeItem = HomeItem.ErrorItem
                                mAdapter.notifyItemChanged(14)
                            }
                            2 -> {
                                (mAdapter.itemAt(11)?.homeItem as? HomeItem.TitleItem)?.apply {
                                    visible = false
                                    title = "جدیدترین محصولات"
                                    mAdapter.notifyItemChanged(11)
                                }
                            }
                        }
                        // Nothing is appended here; with loadSize 10 and 2 products, nextKey is
                        // null and paging stops.
                        return LoadResult.Page(
                            emptyList(),
                            prevKey = if (currentKeyPage == 0) null else currentKeyPage,
                            nextKey = if (products.isNotEmpty() && products.size == params.loadSize) currentKeyPage + 1 else null
                        )
                    }
                    (mAdapter.itemAt(11)?.homeItem as? HomeItem.TitleItem)?.apply {
                        visible = false
                        title = "جدیدترین محصولات"
                        mAdapter.notifyItemChanged(11)
                    }

                    // The first two products replace the skeleton rows in place; subList(0, 2) is
                    // safe because this branch has at least 3 items.
                    products.subList(0, 2).forEachIndexed { index, element ->
                        (mAdapter.itemAt(index + 13)?.homeItem as? HomeItem.ProductItem)?.product =
                            element
                        mAdapter.notifyItemChanged(index + 13)
                    }

                    // The rest become new rows: 10 products give 8 appended items.
                    val data: List<HomeItem.ProductItem> =
                        products.subList(2, products.size)
                            .map { HomeItem.ProductItem(it) }

                    // nextKey is 1 only when a full page came back, such as 10 products for
                    // loadSize 10.
                    return LoadResult.Page(
                        data,
                        prevKey = if (currentKeyPage == 0) null else currentKeyPage,
                        nextKey = if (products.isNotEmpty() && products.size == params.loadSize) currentKeyPage + 1 else null
                    )
                }

                // Later pages are appended whole, with no in-place edits to the adapter.
                val data: List<HomeItem.ProductItem> =
                    products.map { HomeItem.ProductItem(it) }

                // A page shorter than loadSize, or an empty one, gives a null nextKey and ends the
                // list.
                LoadResult.Page(
                    data,
                    prevKey = if (currentKeyPage == 0) null else currentKeyPage - 1,
                    nextKey = if (products.isNotEmpty() && products.size == params.loadSize) currentKeyPage + 1 else null
                )
            }
        }
    }
}
