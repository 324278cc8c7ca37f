/*
 * Paging footer that shows the loading animation from createLoadingLayout while the paging source
 * reports a load state.
 */
package app.util

import android.view.View
import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.anko.matchParent

class LoadStateFooterAdapter(
    val retry: () -> Unit
) : LoadStateAdapter<LoadStateFooterAdapter.LoadStateViewHolder>() {
    override fun onBindViewHolder(holder: LoadStateViewHolder, loadState: LoadState) {
        holder.bind(loadState)
    }

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): LoadStateViewHolder {
        // Each footer holder gets a newly built loading layout, and the retry lambda is passed to
        // it.
        return LoadStateViewHolder(parent.context.createLoadingLayout(), retry)
    }

    inner class LoadStateViewHolder(
        private val mView: View,
        retry: () -> Unit
    ) : RecyclerView.ViewHolder(mView) {

        /**
         * Sets full width and 80dp height on every bind, e.g. 80 × density 2.5 = 200 px.
         * LoadStateAdapter adds the item only for Loading and Error by default. Error goes through
         * hide(), and the other states make the view visible.
         */
        fun bind(loadState: LoadState) {
            mView.layoutParams = ViewGroup.LayoutParams(
                matchParent,
                (80 * mView.context.resources.displayMetrics.density).toInt()
            )
            if (loadState is LoadState.Error) {
                mView.hide()
            } else {
                mView.visibility = View.VISIBLE
            }
        }
    }
}
