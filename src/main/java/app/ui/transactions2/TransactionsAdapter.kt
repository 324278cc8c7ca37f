/*
 * Feeds a RecyclerView of transactions whose list may end in a loading row. Each item's viewType
 * chooses a data holder or a loading holder. Binding the loading row near the end calls the
 * registered OnLoadMoreListener to fetch the next page. New pages arrive through addItems, and
 * addLoadingItem and removeLoadingItem add or drop the trailing loading row with a targeted
 * notification. The items list is a public field shared with the caller, so changes made to it
 * outside these methods need their own notify call.
 */
package app.ui.transactions2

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

internal class TransactionsAdapter(val items: ArrayList<Transaction>, private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set through setOnLoadMoreListener; while it is null, reaching the loading row requests
     * nothing.
     */
    private var listener: OnLoadMoreListener? = null

    companion object {
        // View types stored in Transaction.viewType
        const val VIEW_TYPE_DATA = 1
        const val VIEW_TYPE_LOADING = 2
    }

    interface OnLoadMoreListener {

        fun onLoadMore()
    }

    class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun addItems(data: ArrayList<Transaction>) {
        /**
         * A trailing loading row is removed only when more than 10 items are held. With 10 or
         * fewer, the page is appended as it is.
         */
        if (items.size>10) { removeLoadingItem() }
        items += data
        notifyDataSetChanged()
    }

    fun clearItems(){
        items.clear()
        notifyDataSetChanged()
    }

    fun getItem(i: Int): Transaction? {
        // An index at or past the end gives null instead of throwing.
        return if (items.size > i) items[i] else null
    }

    fun removeLoadingItem() {
        logInfo("transactions: removeLoading(${items.size})")
        // Only a last item marked as loading is removed, so calling this when there is none
        // changes nothing.
        if (items.size > 0 && items[items.size- 1].viewType == VIEW_TYPE_LOADING) {
            items.removeAt(items.size - 1)
            logInfo("transactions: removeLoading2(${items.size})")
            // After removal, size equals the removed row's old position. For example, 21 items
            // become 20, and position 20 is reported removed.
            notifyItemRemoved(items.size)
        }
    }

     fun addLoadingItem() {
        // Reads the last item without a size check, so the list must hold at least one item. A
        // second call while a loading row is last adds nothing.
        if (items[items.size - 1].viewType != VIEW_TYPE_LOADING) {
            items.add(Transaction().apply { viewType = VIEW_TYPE_LOADING })
            notifyItemInserted(items.size - 1)
        }
    }

    fun setOnLoadMoreListener(mListener: OnLoadMoreListener) {
        listener = mListener
    }

    override fun getItemCount(): Int = items.size

    /**
     * Returns each item's own viewType as it is, so onCreateViewHolder receives VIEW_TYPE_DATA or
     * VIEW_TYPE_LOADING.
     */
    override fun getItemViewType(i: Int): Int = items[i].viewType

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        // Any type other than VIEW_TYPE_DATA is handled as the loading row.
        if (getItemViewType(i) == VIEW_TYPE_DATA) {
            (holder as TransactionViewHolder).bind(i)
        } else {
            val anim1 = AnimationUtils.loadAnimation(context, ir.mimelin.android.R.anim.fade_in_offset_anim)
            val anim2 = AnimationUtils.loadAnimation(context, ir.mimelin.android.R.anim.fade_out_offset_anim)
            val anim3 = AnimationUtils.loadAnimation(context, ir.mimelin.android.R.anim.rotate_offset_anim)

            anim1.setAnimationListener(object : Animation.AnimationListener {

                override fun onAnimationStart(animation: Animation) {
                    // The start offset is set when the animation begins: 1000 ms here and 500 ms
                    // for the fade-out.
                    animation.startOffset = 1000
                }

                override fun onAnimationEnd(animation: Animation) {
                    
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            anim2.setAnimationListener(object : Animation.AnimationListener {

                override fun onAnimationStart(animation: Animation) {
                    animation.startOffset = 500
                }

                override fun onAnimationEnd(animation: Animation) {
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })

            // Request the next page when the loading row is close to the end
            if (itemCount - i < 3) {
                listener?.onLoadMore()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // Here i is the view type from getItemViewType, not a position.
        if (i == VIEW_TYPE_DATA) {
            // Data rows wrap a view built in code. The loading row is inflated from item_loading
            // without attaching it to the parent.
            holder = TransactionViewHolder(app.sheets.TransactionViewHolder(parent.context))
        } else {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_loading, parent, false)
            holder = LoadingViewHolder(v)
        }
        return holder
    }

    inner class TransactionViewHolder(val item: app.sheets.TransactionViewHolder) : RecyclerView.ViewHolder(item.root) {

        fun bind(i: Int) {
            // Layout params are set on every bind so the row fills the width and wraps its height.
            item.root.layoutParams = ViewGroup.LayoutParams(LayoutParamsHelper.matchParent, LayoutParamsHelper.wrapContent)
            // The second argument is true only for the last item in the list.
            item.bind(items[i],i == items.size- 1)
        }
    }
}
