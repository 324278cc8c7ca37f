/*
 * RecyclerView adapter over a mutable list of Transaction rows: viewType 1 renders a TicketView
 * and any other type renders an item_loading row. Paging relies on a sentinel Transaction with
 * viewType 2 kept as the last row. Binding that row near the end fires
 * LoadMoreListener.onLoadMore, and addItems strips it before appending the next page. The list is
 * mutated in place and getItems hands out the same list, so edits through it skip change
 * notifications.
 */
package app.evrato.myticket

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import app.util.logInfo
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.ui.useful.TicketView

class TransactionAdapter(
        private val items: ArrayList<Transaction>,
        private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until setListener; while it is null, reaching the end of the list requests
     * nothing.
     */
    private var listener: LoadMoreListener? = null

    fun getItem(position: Int): Transaction? {
        return if (items.size > position) {
            items[position]
        } else null
    }

    fun getItems(): ArrayList<Transaction> {
        return items
    }

    fun removeLoading3() {
        logInfo("transactions: removeLoading(" + items.size + ")")
        if (items.size > 0) {
            if (items[items.size - 1].viewType == 2) {
                this.items.removeAt(items.size - 1)
                logInfo("transactions: removeLoading2(" + items.size + ")")
                // After removal the size equals the old last index: with 6 rows and the loader at
                // 5, the size becomes 5, so position 5 is reported removed.
                notifyItemRemoved(items.size)
            }
        }
    }

    fun addLoading() {
        // Expects at least one item, since on an empty list the last-index lookup throws. Skipping
        // when the last row is already a loader keeps at most one trailing loader.
        if (items[items.size - 1].viewType != 2) {
            items.add(Transaction().apply {
                viewType = 2
            })
            notifyItemInserted(items.size - 1)
        }
    }

    fun setListener(listener: LoadMoreListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only rows of type 1 get a TicketViewHolder in onCreateViewHolder, so only they can take
        // this cast.
        if (getItemViewType(position) == 1) {
            (holder as TicketViewHolder).ticketView.bindTransaction(items[position])
        } else {
            val animFadeIn = AnimationUtils.loadAnimation(context, ir.mimelin.android.R.anim.fade_in_offset_anim)
            val animFadeIn2 = AnimationUtils.loadAnimation(context, ir.mimelin.android.R.anim.fade_out_offset_anim)
            val animFadeOut = AnimationUtils.loadAnimation(context, ir.mimelin.android.R.anim.rotate_offset_anim)
            animFadeIn.setAnimationListener(DelayedAnimationListener())
            animFadeIn2.setAnimationListener(ShortDelayAnimationListener())

            // Ask for the next page when the loading row comes close to the end
            if (itemCount - position < 3) {
                // With 10 rows, binding position 8 gives 10 - 8 = 2 < 3 and triggers a load;
                // position 7 gives 3 and does not.
                listener?.onLoadMore()
            }
        }
    }

    override fun onCreateViewHolder(
            parent: ViewGroup,
            type: Int
    ): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder = if (type == 1) {
            TicketViewHolder(TicketView(context))
        } else {
            LoadingViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_loading, parent, false))
        }
        return viewHolder
    }

    class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class TicketViewHolder(val ticketView: TicketView) : RecyclerView.ViewHolder(ticketView)

    interface LoadMoreListener {
        fun onLoadMore()
    }

    /**
     * Sets a 1000 ms start offset when the animation starts; the other callbacks do nothing.
     */
    class DelayedAnimationListener : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {
            animation.startOffset = 1000
        }

        override fun onAnimationEnd(animation: Animation) {
        }

        override fun onAnimationRepeat(animation: Animation) {

        }
    }

    class ShortDelayAnimationListener : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {
            animation.startOffset = 500
        }

        override fun onAnimationEnd(animation: Animation) {
        }

        override fun onAnimationRepeat(animation: Animation) {

        }
    }

    companion object

    fun addItems(list: java.util.ArrayList<Transaction>) {
        // Drops the loader first so the new page follows the last real row rather than the
        // spinner.
        removeLoading3()
        this.items.addAll(list)
        this.notifyDataSetChanged()
    }

    fun clearItems() {
        this.items.clear()
        this.notifyDataSetChanged()
    }
}
