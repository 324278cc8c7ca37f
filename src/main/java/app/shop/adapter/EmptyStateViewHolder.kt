/*
 * Binds the empty-state row. The view spans the width, sits centred below a top margin, and shows
 * the item's drawable with a fixed description string.
 */
package app.shop.adapter

import android.view.Gravity
import android.widget.FrameLayout
import app.shop.adapter.ListItem.EmptyState
import ir.mimelin.android.widget.EmptyStateView
import app.util.DimensionUtils

class EmptyStateViewHolder(
    private val emptyStateView: EmptyStateView
) : ItemViewHolder<EmptyState>(emptyStateView) {

    override fun bind(item: EmptyState, position: Int) {
        // Setup layout params
        emptyStateView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // The margin is 80 dp in pixels, truncated by toInt. For example, density 2.5 gives 200
        // px.
        emptyStateView.layoutParams = (emptyStateView.layoutParams as FrameLayout.LayoutParams).apply {
            // Add some top margin
            DimensionUtils.setTopMargin(emptyStateView, (80 * emptyStateView.context.resources.displayMetrics.density).toInt())
            gravity = Gravity.CENTER
        }

        // Set the image and description
        emptyStateView.setLogo(item.drawableRes)
        emptyStateView.setDescription("محصولی یافت نشد!")
    }
}
