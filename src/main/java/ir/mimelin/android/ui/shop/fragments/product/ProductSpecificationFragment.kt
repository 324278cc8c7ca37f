/*
 * Lists the specification entries handed over through navigation arguments in a full-size vertical
 * RecyclerView. onCreateView builds the list inside a plain linear container, and initViews wraps
 * each argument entry in Item.SpecificationItem and attaches the adapter.
 */
package ir.mimelin.android.ui.shop.fragments.product

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import app.fragment.BaseFragment
import screens.ProductSpecificationFragmentArgs
import specification.Item
import specification.SpecificationAdapter
import splitties.views.dsl.recyclerview.recyclerView

class ProductSpecificationFragment : BaseFragment() {

    private val args: ProductSpecificationFragmentArgs by navArgs()
    lateinit var rv: RecyclerView
    private lateinit var mAdapter: SpecificationAdapter
    private val items = arrayListOf<Item<*>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        rv = requireContext().recyclerView {
            layoutManager = LinearLayoutManager(null, RecyclerView.VERTICAL, false)
        }

        return requireContext().linearLayout {
            // -1 is MATCH_PARENT for both width and height; the 16dp top margin separates the list
            // from the top edge.
            addView(rv, LinearLayout.LayoutParams(-1, -1).apply {
                topMargin = dip(16)
            })
        }
    }

    override fun initViews(view: View) {
        val list = args.list
        // Keeps the argument order with one row per entry; an empty list gives an empty
        // RecyclerView.
        items.addAll(list.map { Item.SpecificationItem(it) })
        // The empty lambda leaves row clicks without any effect.
        mAdapter = SpecificationAdapter(items) {}
        rv.adapter = mAdapter
    }

}
