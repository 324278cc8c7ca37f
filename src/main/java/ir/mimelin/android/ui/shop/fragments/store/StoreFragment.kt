/*
 * Shows a store's items as a two-column paged grid. onCreateView supplies a bare RecyclerView.
 * initViews then takes the activity-scoped ShopViewModel, sends it the store id together with the
 * adapter, and streams its paged items into that adapter. Tapping a product posts a selection
 * event and opens the product screen; other items ignore taps.
 */
package ir.mimelin.android.ui.shop.fragments.store

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.paging.PagedContract
import app.fragment.BaseFragment
import app.paging.StoreFragmentArgs
import app.paging.StoreFragmentDirections
import app.shop.adapter.ListItem
import app.shop.adapter.StoreAdapter
import ir.mimelin.android.ui.shop.self.ShopViewModel
import kotlinx.coroutines.flow.collectLatest
import shop.presenter.ShopEvent
import splitties.views.dsl.recyclerview.recyclerView
import app.util.applyScrollbarsStyle

class StoreFragment : BaseFragment() {

    lateinit var mAdapter: StoreAdapter

    lateinit var mViewModel: PagedContract
    /**
     * It is assigned in onCreateView and read in initViews, so initViews must run after the view
     * is created, or this lateinit access throws.
     */
    lateinit var rv: RecyclerView
    private val arg: StoreFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): RecyclerView {
        rv = requireContext().recyclerView {
            applyScrollbarsStyle(2131099886)
        }

        return rv
    }


    override fun initViews(view: View) {
        // Because it is scoped to the activity, every fragment that asks the same activity gets
        // this same instance and event stream.
        mViewModel = ViewModelProvider(requireActivity()).get(ShopViewModel::class.java)
        mAdapter = StoreAdapter { item ->
            when (item) {

                is ListItem.ImageItem,
                is ListItem.StoreDetail,
                ListItem.Spacer,
                is ListItem.EmptyState -> {
                }


                is ListItem.ProductItem -> {
                    lifecycleScope.launchWhenCreated {
                        // Both steps run in one coroutine, so the selection event is sent before
                        // navigation starts.
                        mViewModel.eventStream.send(ShopEvent.ProductSelectedEvent(product = item.product))
                        findNavController().navigate(
                            StoreFragmentDirections.actionStoreFragmentToProductFragment()
                        )
                    }
                }

                is ListItem.SectionTitle,
                is ListItem.TextResource,
                is ListItem.StoreSummary -> {
                }

            }
        }

        lifecycleScope.launchWhenCreated {
            mViewModel.eventStream.send(ShopEvent.StoreSelectedEvent(arg.storeId, mAdapter))
        }

        val layoutManager = GridLayoutManager(null, 2, GridLayoutManager.VERTICAL, false)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {

            // A position whose item is not loaded gives null, which is not a ProductItem, so
            // placeholders also span both columns.
            override fun getSpanSize(position: Int): Int {
                // Products take one column, every other item spans the full row
                return if (mAdapter.getItemOrNull(position)?.itemModels is ListItem.ProductItem) 1 else 2
            }
        }
        rv.apply {
            setLayoutManager(layoutManager)
            setAdapter(mAdapter)
            viewLifecycleOwner.lifecycleScope.launchWhenCreated {
                // collectLatest cancels an unfinished submitData when newer paged data arrives,
                // and the viewLifecycleOwner scope stops collection when the view is destroyed.
                mViewModel.pagedItems.collectLatest {
                    mAdapter.submitData(it)
                }
            }
        }


    }
}
