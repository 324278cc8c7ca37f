/*
 * Shows wallet items in a RecyclerView and uses each item's state as its view type: 1 draws a
 * WalletItemView, and any other value inflates a loading row. The caller's list is changed in
 * place. addLoading and removeLoading keep at most one trailing state-2 placeholder. Binding that
 * placeholder near the end asks the LoadMoreListener for more, and the next page comes back
 * through appendItems.
 */
package app.transactions.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import app.model.WalletItem
import app.util.logInfo
import ir.mimelin.android.R
import ir.mimelin.android.ui.useful.WalletItemView

class TransactionsAdapter(
    val items: ArrayList<WalletItem>,
    val context: Context,
    val hasLoadMore: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * The trailing loading row is checked for only when more than 10 rows are present; the new
     * page is then appended and every row redrawn.
     */
    fun appendItems(data: ArrayList<WalletItem>) {
        if (items.size > 10)
            removeLoading()
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()

    }

    var listener: LoadMoreListener? = null

    interface LoadMoreListener {
        fun onLoadMore()
    }

    /**
     * Removes the last row only if it is a placeholder. After removal the old index equals the new
     * size, so notifyItemRemoved(items.size) targets it: 12 rows with a placeholder at 11 shrink
     * to 11, and index 11 is reported removed.
     */
    fun removeLoading() {
        logInfo("transactions: removeLoading(${items.size})")
        if (items[items.size - 1].state == 2) {
            items.removeAt(items.size - 1)
            logInfo("transactions: removeLoading2(${items.size})")
            notifyItemRemoved(items.size)
        }

    }

    // state 2 marks the trailing loading row
    fun addLoading() {
        // Skips when the last row is already a placeholder, so repeated calls add at most one; the
        // list must be non-empty because the last index is read.
        if (items[items.size - 1].state != 2) {
            items.add(WalletItem().apply { state = 2 })
            notifyItemInserted(items.size - 1)
        }
    }

    fun setLoadMoreListener(mListener: LoadMoreListener) {
        listener = mListener
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].state
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 1) {
            val itemHolder = holder as ItemViewHolder
            itemHolder.view.apply {
                clearValues()
                // The amount is integer-divided by 10, so 12345 shows as 1234. A missing type name
                // shows as "-", and the is-last-row flag and hasLoadMore are passed on to the
                // view.
                setValues(
                    items[position].transaction?.typeName?.persian ?: "-",
                    items[position].description,
                    items[position].formattedIssuedAt,
                    (items[position].info?.amountRial ?: 0) / 10,
                    items[position].iconRes,
                    items[position].colorRes,
                    position == items.size - 1,
                    hasLoadMore
                )
            }
        } else {

            val mFadeInAnimation: Animation =
                AnimationUtils.loadAnimation(context, R.anim.fade_in_offset_anim)

            val mFadeOutAnimation: Animation =
                AnimationUtils.loadAnimation(context, R.anim.fade_out_offset_anim)
            val mRotateAnimation: Animation =
                AnimationUtils.loadAnimation(context, R.anim.rotate_offset_anim)

            mFadeInAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                }

                override fun onAnimationStart(animation: Animation) {
                    animation.startOffset = 1000
                }
            })

            mFadeOutAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                }

                override fun onAnimationStart(animation: Animation) {
                    animation.startOffset = 500
                }
            })

            // Any non-1 row within the last two positions requests the next page: with 11 rows and
            // a placeholder at index 10, 11 - 10 = 1 triggers it. Rebinding can fire this again,
            // which the presenter's isLoading2 check absorbs.
            if (itemCount - position < 3)
                listener?.onLoadMore()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            ItemViewHolder(WalletItemView(context))
        } else
            LoadingViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_loading, parent, false)
            )
    }

    class ItemViewHolder(val view: WalletItemView) : RecyclerView.ViewHolder(view)
    class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object

}
