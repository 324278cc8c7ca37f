/*
 * Gives the transactions screen's scroll view, recycler view and refresh layout, on top of
 * BannerUi, to code that wires up the screen.
 */
package app.ui.transactions2

import android.widget.ScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.views.BannerUi

internal interface TransactionsView : BannerUi {
    val scrollView: ScrollView
    val recyclerView: RecyclerView
    val swipeRefreshLayout: SwipeRefreshLayout
}
