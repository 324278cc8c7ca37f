/*
 * Builds the transactions screen in code. A vertical LinearLayout holds a toolbar with a filter
 * button, a divider, and a SwipeRefreshLayout that fills the rest. Inside the refresh layout, a
 * FrameLayout stacks the transaction RecyclerView under a ScrollView that carries an empty-state
 * view, which starts hidden. The toolbar button passes clicks to the onToolbarActionButtonClick
 * lambda given by the caller. Properties are built in declaration order, so recyclerView and
 * scrollView exist before root's initializer places them and assigns swipeRefreshLayout.
 */
package app.ui.transactions2

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.phone.ui.createDividerView
import app.phone.ui.createToolbar
import app.util.getDividerHeight
import app.util.hide
import ir.mimelin.android.R
import ir.mimelin.android.widget.EmptyStateView
import splitties.views.inflate

internal class TransactionsViewImpl(
    override val context: Context,
    val onToolbarActionButtonClick: (View) -> Unit
) : TransactionsView {
    override val recyclerView: RecyclerView =
        context.inflate<RecyclerView>(splitties.views.dsl.recyclerview.R.layout.recyclerview_with_scrollbars).apply {
            // Items are laid out vertically in normal, not reversed, order.
            layoutManager = LinearLayoutManager(null, RecyclerView.VERTICAL, false)
        }
    override val scrollView: ScrollView = run {
        val emptyStateView = EmptyStateView(context).apply {
            setLogo(R.drawable.ic_empty_view_transaction)
            setDescription(context.getString(R.string.empty_state_transaction))
            // Starts hidden. The ScrollView around it lets long content scroll.
            hide()
        }
        ScrollView(emptyStateView.context).apply {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, and a height that fits the
            // content.
            addView(emptyStateView, FrameLayout.LayoutParams(-1, -2).apply { gravity = -1 })
        }
    }
    /**
     * Assigned inside root's initializer below, so it is set by the end of construction.
     */
    override lateinit var swipeRefreshLayout: SwipeRefreshLayout
    override val root: LinearLayout = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        add@Unit
        addView(createToolbar(
            2131953063,
            buttonIconRes = R.drawable.ic_filter_24,
            buttonClickListener = onToolbarActionButtonClick
        ).root, LinearLayout.LayoutParams(-1, -2))
        // The divider spans the full width, with its height taken from getDividerHeight.
        addView(createDividerView(), LinearLayout.LayoutParams(-1, getDividerHeight(context)))
        swipeRefreshLayout = SwipeRefreshLayout(context).apply {
            addView(FrameLayout(context).apply {
                addView(recyclerView, FrameLayout.LayoutParams(-1, -1).apply { gravity = -1 })
                // It is added after the list, so the empty-state ScrollView is drawn on top of the
                // list.
                addView(scrollView, FrameLayout.LayoutParams(-1, -1).apply { gravity = -1 })
            }, FrameLayout.LayoutParams(-1, -1).apply { gravity = -1 })
        }
        // Zero height with weight 1 lets the refresh layout take all the height left under the
        // toolbar and divider.
        addView(swipeRefreshLayout, LinearLayout.LayoutParams(-1, 0).apply { weight = 1f })
    }
}
