/*
 * A RecyclerView adapter over an in-memory list of ListItem, which is re-sorted by viewType on
 * every addition. getItemViewType reads an item's viewType, onCreateViewHolder maps that number to
 * a holder kind, and onBindViewHolder passes the item to the holder's bind. Every change triggers
 * a full notifyDataSetChanged refresh. Clicks from product and nested-list rows reach the caller
 * through onItemClick.
 */
package app.shop.adapter

import android.os.Build
import app.shop.adapter.ListItem as ItemModel
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import ir.mimelin.android.R
import ir.mimelin.android.widget.EmptyStateView
import ir.mimelin.android.widget.ShopProductsItemView
import ir.mimelin.android.widget.StoreDetailView
import layout.util.createLayoutParams
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.constraint.layout.constraintLayout

/**
 * The click callback is handed only to product and nested-list holders.
 */
class ItemListAdapter constructor(private val onItemClick: (ItemModel) -> Unit) :
    RecyclerView.Adapter<ItemViewHolder<*>>() {
    /**
     * The backing list, kept in ascending viewType order after each add.
     */
    private val items = ArrayList<ItemModel>()

    fun addItem(item: ItemModel) {
        items.add(item)

        // The sort is stable, so items sharing a viewType keep their insertion order. Adding type
        // 5, then type 1, then another type 5 gives 1, 5, 5.
        if (items.size > 1)
            items.sortWith(ItemAdapterComparatorFirst())

        notifyDataSetChanged()
    }

    /**
     * The parameter shadows the field, so this.items is needed to reach the backing list.
     */
    fun addItems(items: List<ItemModel>) {
        this.items.addAll(items)

        if (this.items.size > 1)
            this.items.sortWith(ItemAdapterComparatorSecond())

        notifyDataSetChanged()
    }

    /**
     * 0 is the shimmer image, 1 store detail, 2 spacer, 3 nested list, 4 section title, 5 product
     * and 7 empty state. Any other value, such as 6, gets SpacerViewHolder2.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder<*> =
        when (viewType) {

            0 -> {
                ShimmerImageViewHolder(
                    parent.context.constraintLayout {
                        backgroundColorResource = R.color.shimmer_background
                        val imageView = ImageView(context)
                        // In a ConstraintLayout, a size of 0 means match constraints, so the size
                        // comes from the edge constraints and the ratio.
                        val params = createLayoutParams(0, 0)
                        val sdkInt = Build.VERSION.SDK_INT

                        // Pin to all parent edges while keeping the current margins
                        val startMargin = if (sdkInt >= 17) params.marginStart else params.leftMargin
                        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                        // marginStart and marginEnd exist from API 17; older versions use the left
                        // and right margins.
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

                        // Keeps the image at 16:9, so a 320 px wide slot gets a height of 180 px.
                        params.dimensionRatio = "16:9"
                        // Applies the new constraint and ratio settings to the params before they
                        // are used.
                        params.validate()
                        addView(imageView, params)
                    }
                )
            }

            7 -> {
                EmptyStateViewHolder(EmptyStateView(parent.context))
            }

            5 -> {
                ShopProductViewHolder(ShopProductsItemView(parent.context), onItemClick)
            }

            4 -> {
                SectionTitleViewHolder(TextView(parent.context))
            }

            3 -> {
                RecyclerViewHolder(
                    RecyclerView(parent.context),
                    onItemClick
                )
            }

            1 -> {
                StoreDetailViewHolder(StoreDetailView(parent.context))
            }

            2 -> {
                SpacerViewHolder(View(parent.context))
            }

            else -> SpacerViewHolder2(View(parent.context))
        }


    override fun getItemViewType(position: Int): Int {
        // Must match one of the numbers handled in onCreateViewHolder; unknown values become
        // spacers.
        return items[position].viewType
    }

    override fun getItemCount(): Int = items.size

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    fun getItem(position: Int): ItemModel? {
        // Returns null instead of throwing for an out-of-range position, such as -1 or items.size.
        return try {
            items[position]
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Returns the backing list itself, so callers see later changes.
     */
    fun getItems(): List<ItemModel> = items

    override fun onBindViewHolder(holder: ItemViewHolder<*>, position: Int) {
        val item = items[position]
        // The cast is unchecked. It works only because the holder was chosen by this item's
        // viewType.
        @Suppress("UNCHECKED_CAST")
        (holder as ItemViewHolder<ItemModel>).bind(item, position)
    }

    class ItemAdapterComparatorFirst : Comparator<ItemModel> {
        /**
         * Orders by viewType ascending, with equal types comparing as 0.
         */
        override fun compare(itemModel1: ItemModel, itemModel2: ItemModel): Int {
            return compareValues(
                itemModel1.viewType,
                itemModel2.viewType
            )
        }
    }

    class ItemAdapterComparatorSecond : Comparator<ItemModel> {
        /**
         * Same ordering as ItemAdapterComparatorFirst; addItems uses this one.
         */
        override fun compare(itemModel1: ItemModel, itemModel2: ItemModel): Int {
            return compareValues(
                itemModel1.viewType,
                itemModel2.viewType
            )
        }
    }
}
