/*
 * Shows a paged list of transactions in which each row's viewType picks its look: 1 gives a
 * purchase item view, and any other value gives an inflated loading row. The caller appends pages
 * through addTransactions and empties the list through clearTransactions, and both redraw the
 * whole list. Binding a non-1 row within the last three positions asks the registered
 * LoadMoreListener for the next page. removeLoading2 drops a trailing type 2 row.
 */
package app.shop.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import app.ui.inquiry.LayoutParamsHelper
import app.util.logInfo
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.widget.MyPurchaseItemView

class TransactionAdapter(
    val transactions: ArrayList<Transaction>,
    private val context: Context,
    private val onDetailsClickListener: (Transaction) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until setLoadMoreListener is called; until then, reaching the end of the list loads
     * nothing.
     */
    private var loadMoreListener: LoadMoreListener? = null

    fun addTransactions(data: ArrayList<Transaction>) {
        // removeLoading2 runs only when more than 10 rows are held, e.g. at 11 rows but not at 10;
        // the data is then appended and the whole list redrawn.
        if (transactions.size > 10)
            removeLoading2()
        transactions.addAll(data)
        notifyDataSetChanged()
    }

    fun clearTransactions() {
        transactions.clear()
        notifyDataSetChanged()
    }

    /**
     * Does nothing on an empty list or when the last row's type is not 2; otherwise it removes
     * that row and notifies only its position.
     */
    fun removeLoading2() {
        logInfo("transactions: removeLoading(${transactions.size})")
        if (transactions.size > 0) {
            // A last row of type 2 is the loading row
            if (transactions[transactions.size - 1].viewType == 2) {
                val lastIndex = transactions.size - 1
                transactions.removeAt(lastIndex)
                logInfo("transactions: removeLoading2(${transactions.size})")
                notifyItemRemoved(lastIndex)
            }
        }
    }


    override fun getItemCount(): Int {
        return transactions.size
    }

    override fun getItemViewType(position: Int): Int {
        return transactions[position].viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only type 1 rows get the transaction layout; every other type takes the loading branch
        // below.
        if (getItemViewType(position) == 1) {
            val catListHolder = (holder as TransactionViewHolder).view
            catListHolder.run {
                // The first row gets a top margin of 16 and later rows 8, so the list starts with
                // extra space.
                layoutParams = LayoutParamsHelper.marginParams(
                    width = LayoutParamsHelper.matchParent,
                    height = LayoutParamsHelper.wrapContent,
                    marginLeft = 12f,
                    marginTop = if (position == 0) 16f else 8f,
                    marginRight = 12f,
                    marginBottom = 8f
                )
                setData(transactions[position])
            }
        } else {
            val longDelayAnimation =
                AnimationUtils.loadAnimation(context, ir.mimelin.android.R.anim.fade_in_offset_anim)
            val shortDelayAnimation =
                AnimationUtils.loadAnimation(context, ir.mimelin.android.R.anim.fade_out_offset_anim)
            AnimationUtils.loadAnimation(context, ir.mimelin.android.R.anim.rotate_offset_anim)

            longDelayAnimation.setAnimationListener(LongDelayAnimationListener())
            shortDelayAnimation.setAnimationListener(ShortDelayAnimationListener())

            // When the end of the list is near, load the next page
            val totalItemCount: Int = itemCount
            // With 20 rows, binding position 18 or 19 calls onLoadMore, since 20 - 18 = 2 < 3;
            // position 17 gives 3 and does not.
            if (totalItemCount - position < 3) {
                loadMoreListener?.onLoadMore()
            }
        }
    }

    /**
     * When the animation starts, sets its start offset to 1000 ms; the end and repeat callbacks do
     * nothing.
     */
    class LongDelayAnimationListener : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {
            animation.startOffset = 1000
        }

        override fun onAnimationEnd(animation: Animation) {
        }

        override fun onAnimationRepeat(animation: Animation) {
        }
    }

    /**
     * When the animation starts, sets its start offset to 500 ms; the end and repeat callbacks do
     * nothing.
     */
    class ShortDelayAnimationListener : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {
            animation.startOffset = 500
        }

        override fun onAnimationEnd(animation: Animation) {
        }

        override fun onAnimationRepeat(animation: Animation) {
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val vh:RecyclerView.ViewHolder
         // Type 1 builds a MyPurchaseItemView that gets the details click callback; every other
         // type inflates the loading layout with attachToRoot false, leaving RecyclerView to add
         // it.
         vh = if (viewType == 1) {
            val view =
                MyPurchaseItemView(context, onDetailsClickListener)
            TransactionViewHolder(
                view
            )
        } else {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_loading, parent, false)

            LoadingViewHolder(
                view
            )
        }

        return vh
    }

    class TransactionViewHolder(val view: MyPurchaseItemView) :
        RecyclerView.ViewHolder(view)

    class LoadingViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    interface LoadMoreListener {
        fun onLoadMore()
    }

    /**
     * Replaces any earlier listener, because only one is kept.
     */
    fun setLoadMoreListener(mListener: LoadMoreListener) {
        this.loadMoreListener = mListener
    }
}
