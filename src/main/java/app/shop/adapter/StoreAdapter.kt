/*
 * A paged RecyclerView adapter whose elements are ShopPagingData, each wrapping one ListItem in
 * itemModels. Paging and diffing are handled by PagingDataAdapter with ItemDiffCallback. The
 * wrapped item's viewType selects the holder, using the same numbers as ItemListAdapter. Positions
 * whose item is still null get the Spacer view type and are not bound. The shimmer row here wraps
 * its image in a ShimmerFrameLayout.
 */
package app.shop.adapter

import android.os.Build
import app.shop.adapter.ListItem as ItemModel
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import ir.mimelin.android.R
import ir.mimelin.android.widget.EmptyStateView
import ir.mimelin.android.widget.ShopProductsItemView
import ir.mimelin.android.widget.StoreDetailView
import layout.util.createLayoutParams
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.constraint.layout.constraintLayout

/**
 * ItemDiffCallback decides which ShopPagingData entries count as the same or changed when a new
 * page list arrives.
 */
class StoreAdapter constructor(private val onItemClick: (ItemModel) -> Unit) :
    PagingDataAdapter<ShopPagingData, ItemViewHolder<*>>(ItemDiffCallback) {

    /**
     * 0 is the shimmer image, 1 store detail, 2 spacer, 3 nested list, 4 section title, 5 product
     * and 7 empty state. Everything else becomes SpacerViewHolder2.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder<*> = when (viewType) {
        3 -> {
            RecyclerViewHolder(
                RecyclerView(parent.context),
                onItemClick
            )
        }

        2 -> {
            SpacerViewHolder(View(parent.context))
        }

        5 -> {
            ShopProductViewHolder(ShopProductsItemView(parent.context), onItemClick)
        }

        4 -> {
            SectionTitleViewHolder(TextView(parent.context))
        }

        0 -> {
            ShimmerImageViewHolder(
                parent.context.constraintLayout {
                    backgroundColorResource = R.color.shimmer_background
                    // The image sits inside a shimmer layout, and the shimmer layout, not the
                    // image, is pinned in the parent.
                    val shimmerLayout = ShimmerFrameLayout(context)
                    val imageView = ImageView(shimmerLayout.context)
                    val imageParams = createLayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    // Applies the match-parent settings so the image fills the shimmer layout.
                    imageParams.validate()
                    shimmerLayout.addView(imageView, imageParams)

                    // A size of 0 means match constraints, so the size comes from the edge
                    // constraints and the 16:9 ratio.
                    val params = createLayoutParams(0, 0)
                    val sdkInt = Build.VERSION.SDK_INT

                    // Pin to all parent edges while keeping the current margins
                    val startMargin = if (sdkInt >= 17) params.marginStart else params.leftMargin
                    params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    // marginStart and marginEnd exist from API 17; older versions use the left and
                    // right margins.
                    if (sdkInt >= 17) {
                        params.marginStart = startMargin
                    } else {
                        params.leftMargin = startMargin
                    }

                    val endMargin = if (sdkInt >= 17) params.marginEnd else params.rightMargin
                    params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    if (sdkInt >= 17) {
                        params.marginEnd = endMargin
                    } else {
                        params.rightMargin = endMargin
                    }

                    val topMargin = params.topMargin
                    params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    params.topMargin = topMargin

                    val bottomMargin = params.bottomMargin
                    params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    params.bottomMargin = bottomMargin

                    // Keeps the shimmer block at 16:9, so a 320 px wide slot gets a height of 180
                    // px.
                    params.dimensionRatio = "16:9"
                    params.validate()
                    addView(shimmerLayout, params)
                }
            )
        }

        1 -> {
            StoreDetailViewHolder(
                StoreDetailView(
                    parent.context
                )
            )
        }

        7 -> {
            EmptyStateViewHolder(
                EmptyStateView(parent.context)
            )
        }

        // Both this branch and else yield SpacerViewHolder2. If Spacer's viewType equals a number
        // above, that earlier branch wins instead.
        ItemModel.Spacer.viewType -> {
            SpacerViewHolder2(View(parent.context))
        }
        else -> {
            SpacerViewHolder2(View(parent.context))
        }
    }

    /**
     * Returns null where getItem throws, such as for an out-of-range position.
     */
    fun getItemOrNull(position: Int): ShopPagingData? {
        return try {
            getItem(position)
        } catch (e: Exception) {
            null
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A null item, as at a placeholder position, is given the Spacer view type.
        return getItem(position)?.let { t ->
            t.itemModels.viewType
        } ?: ItemModel.Spacer.viewType
    }

    override fun onBindViewHolder(holder: ItemViewHolder<*>, position: Int) {
        // Null items are skipped, so the holder keeps whatever it last showed.
        getItem(position)?.let { item ->
            @Suppress("UNCHECKED_CAST")
            (holder as ItemViewHolder<ItemModel>).bind(item.itemModels, position)
        }
    }
}
