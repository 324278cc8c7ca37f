/*
 * Binds a store-detail row. The view is sized from DimensionUtils' layout width and height
 * fraction, then filled from the item's Store.
 */
package app.shop.adapter

import app.shop.adapter.ListItem.StoreDetail
import app.ui.inquiry.LayoutParamsHelper
import ir.mimelin.android.widget.StoreDetailView
import app.util.DimensionUtils

class StoreDetailViewHolder(
    private val storeDetailView: StoreDetailView
) : ItemViewHolder<StoreDetail>(storeDetailView) {

    override fun bind(item: StoreDetail, position: Int) {
        storeDetailView.layoutParams =
                LayoutParamsHelper.frameParams(DimensionUtils.getLayoutWidth(), DimensionUtils.getLayoutHeightFraction())
        storeDetailView.setData(item.store)

    }
}
