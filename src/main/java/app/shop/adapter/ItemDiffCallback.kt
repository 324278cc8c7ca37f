/*
 * Tells DiffUtil how to compare paged shop rows by the ListItem each one wraps. areItemsTheSame
 * only checks that both rows are the same subtype. areContentsTheSame then compares one key per
 * subtype: URL, shop id, product id, resource id or text.
 */
package app.shop.adapter

import androidx.recyclerview.widget.DiffUtil
import app.shop.adapter.ListItem.EmptyState
import app.shop.adapter.ListItem.ImageItem
import app.shop.adapter.ListItem.ProductItem
import app.shop.adapter.ListItem.SectionTitle
import app.shop.adapter.ListItem.Spacer
import app.shop.adapter.ListItem.StoreDetail
import app.shop.adapter.ListItem.StoreSummary
import app.shop.adapter.ListItem.TextResource

object ItemDiffCallback : DiffUtil.ItemCallback<ShopPagingData>() {
    /**
     * Only keys are compared. Two StoreDetail rows with the same shopId count as unchanged even if
     * other store fields differ, so they are not rebound. An EmptyState row always counts as
     * changed.
     */
    override fun areContentsTheSame(oldItem: ShopPagingData, newItem: ShopPagingData): Boolean {
        val oldModel = oldItem.itemModels
        val newModel = newItem.itemModels
        // The when has no else branch, so a new ListItem subclass will not compile here until it
        // gets a branch.
        return when (oldModel) {
            is ImageItem -> newModel is ImageItem && newModel.url == oldModel.url
            is StoreDetail -> newModel is StoreDetail && newModel.store.shopId == oldModel.store.shopId
            // Spacer is a single object, so equality means both rows are the spacer.
            Spacer -> newModel == Spacer
            is ProductItem -> newModel is ProductItem && newModel.product.id == oldModel.product.id
            is TextResource -> newModel is TextResource && newModel.resId == oldModel.resId
            is StoreSummary -> newModel is StoreSummary && newModel.store.shopId == oldModel.store.shopId
            is SectionTitle -> newModel is SectionTitle && newModel.text == oldModel.text
            is EmptyState -> false // Empty state items should always be updated
        }
    }

    override fun areItemsTheSame(oldItem: ShopPagingData, newItem: ShopPagingData): Boolean {
        val oldModel = oldItem.itemModels
        val newModel = newItem.itemModels
        // Any two rows of one subtype match. For example, two ProductItem rows with ids 3 and 7
        // are treated as the same row, and areContentsTheSame then reports it as changed.
        return when (oldModel) {
            is ImageItem -> newModel is ImageItem
            is StoreDetail -> newModel is StoreDetail
            Spacer -> newModel == Spacer
            is ProductItem -> newModel is ProductItem
            is TextResource -> newModel is TextResource
            is StoreSummary -> newModel is StoreSummary
            is SectionTitle -> newModel is SectionTitle
            is EmptyState -> newModel is EmptyState
        }
    }
}
