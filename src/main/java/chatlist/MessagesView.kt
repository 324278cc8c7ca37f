/*
 * Builds the channel list view in code. A RecyclerView with a vertical linear layout fills a
 * SwipeRefreshLayout, and that layout is the root. Both views are exposed so that an adapter and a
 * refresh listener can be attached.
 */
package chatlist

import android.content.Context
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import splitties.views.dsl.core.Ui

/** The channel list: a vertical list inside a pull-to-refresh layout. */
class MessagesView(override val ctx: Context) : Ui {
    val recyclerView = RecyclerView(ctx).apply { layoutManager = LinearLayoutManager(ctx) }
    /**
     * Must come after recyclerView, because it adds that list during initialization; if the two
     * properties were swapped, it would add null.
     */
    val swipeRefresh = SwipeRefreshLayout(ctx).apply { addView(recyclerView, MATCH_PARENT, MATCH_PARENT) }
    override val root = swipeRefresh
}
