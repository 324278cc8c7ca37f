/*
 * Binds one product list item into a ShopProductsItemView with margins of 8 on every side and
 * forwards clicks. Each click first passes the item to onItemClick and then calls the view's
 * setOnShopItemsClickListener.
 */
package app.shop.adapter

import android.view.Gravity
import app.ui.inquiry.LayoutParamsHelper
import ir.mimelin.android.widget.ShopProductsItemView

class ShopProductViewHolder(
    private val productView: ShopProductsItemView,

    private val onItemClick: (ListItem) -> Unit
) : ItemViewHolder<ListItem.ProductItem>(productView) {
    override fun bind(item: ListItem.ProductItem, position: Int) {
        productView.layoutParams =
            LayoutParamsHelper.frameParamsWithMargins(
                width = LayoutParamsHelper.matchParent,
                height = LayoutParamsHelper.wrapContent.toFloat(),
                gravity = Gravity.NO_GRAVITY,
                left = 8f,
                right = 8f,
                top = 8f,
                bottom = 8f
            )
        productView.bindProduct(item.product)
        // The click listener is replaced on every bind, so a recycled view reports only its latest
        // item.
        productView.setOnClickListener {
            onItemClick.invoke(item)
            productView.setOnShopItemsClickListener()
        }
    }
}
