/*
 * Loads categories page by page from getCategories for the Paging library, starting with a page of
 * five loading placeholders. The initial load has no key, so it returns those placeholders with
 * next key 0. The page 0 fetch then writes its first five categories straight into the adapter's
 * placeholder rows and hides any rows left unfilled. Later pages pass through unchanged.
 */
package category.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.datamanager.PaymentCallback2
import app.fragment.TransactionView
import app.network.ApiResult
import app.network.safeApiCall
import app.shop.model.Category
import ir.mimelin.android.ui.main.sections.showcase.shopshowcase.view.ShopShowcaseAdapter.CategoryAdapter

class CategoryPagingSource(private val dataManager: PaymentCallback2, private val repository: TransactionView?, private val mAdapter: CategoryAdapter) :
    PagingSource<Int, Category>() {

    companion object {
        // Key of the first load, which only shows placeholder items
        const val LOAD = -1
    }

    /**
     * Picks the key of the page nearest the anchor. A page with prevKey 2 gives 3; page 0 has no
     * prevKey, so its nextKey 1 gives 0; the placeholder page's nextKey 0 gives -1, which is LOAD.
     * With no anchor the result is null.
     */
    override fun getRefreshKey(state: PagingState<Int, Category>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1) ?: state.closestPageToPosition(
                anchorPosition
            )?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Category> {
        val pageSize = params.loadSize
        // A null key is the initial load, so it maps to LOAD and yields the placeholder page.
        val pageNumber = params.key ?: LOAD
        if (pageNumber != LOAD) {
            val response =
                safeApiCall(view = repository) {
                    dataManager.getCategories(
                        page = pageNumber,
                        pageSize = pageSize
                    )
                }
            if (response is ApiResult.Success) {


                // A null result or null data is treated as an empty page.
                val categories: List<Category> = response.result?.data ?: listOf()
                if (pageNumber == 0) {
                    // The first page fills the placeholder items already shown by the adapter
                    categories.take(5).forEachIndexed { index, category ->
                        mAdapter.itemAt(index)?.apply {
                            description = category.description
                            enabled = category.enabled
                            icon = category.icon
                            priority = category.priority
                            subCategories = category.subCategories
                            isLoading = false
                            title = category.title
                            id = category.id
                            hasProduct = category.hasProduct
                        }
                        mAdapter.notifyItemChanged(index)
                    }
                    // Hide the placeholders left without data
                    val index = categories.size
                    // With 3 categories, rows 3 and 4 are hidden; with none, all five are hidden;
                    // with five or more, nothing is hidden.
                    if (index <= 4) {
                        for (i in index..4) {
                            mAdapter.itemAt(i)?.apply {
                                goneView = true
                            }
                            mAdapter.notifyItemChanged(i)

                        }
                    }
                }

                // A short page ends paging: with pageSize 20, a full 20 items gives the next key,
                // but 19 gives null. Page 0 is measured before drop(5).
                val nextKey = if (categories.isEmpty() || categories.size != pageSize) {
                    null
                } else {
                    pageNumber + 1
                }

                // Page 0 returns only the items beyond the five placeholder rows, because the
                // rest were already written into them, so returning them again would duplicate them.
                return LoadResult.Page(data = if (pageNumber == 0) categories.drop(5) else categories, prevKey = if (pageNumber == 0) null else pageNumber - 1, nextKey = nextKey)

            } else {
                // Any result other than Success becomes an Error with a generic message.
                return LoadResult.Error(Throwable("error"))
            }

        } else {
            val categories: MutableList<Category> = mutableListOf()
            categories.add(Category(isLoading = true))
            categories.add(Category(isLoading = true))
            categories.add(Category(isLoading = true))
            categories.add(Category(isLoading = true))
            categories.add(Category(isLoading = true))
            // Next key 0 makes the following append fetch page 0, which fills these five rows.
            return LoadResult.Page(data = categories, prevKey = null, nextKey = 0)
        }
    }
}
