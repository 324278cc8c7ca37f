/*
 * Each read calls requireView() and searches the fragment's view again. The properties are usable
 * from onViewCreated until onDestroyView, and after the view is recreated they return the current
 * views.
 */
package kotlinx.android.synthetic.main.fragment_mt

import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import ir.mimelin.android.R

// Views of the fragment_mt layout, found by id in a fragment's view.
val Fragment.emptyStateLL: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.emptyStateLL)
val Fragment.goToByTicketLL: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.goToByTicketLL)
val Fragment.rvc: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.rvc)
/**
 * Both the name and the id carry the double t, and they must match the layout's id exactly.
 */
val Fragment.swipeRefreshLayoutt: SwipeRefreshLayout get() = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayoutt)
val Fragment.ticketLayout: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.ticketLayout)
