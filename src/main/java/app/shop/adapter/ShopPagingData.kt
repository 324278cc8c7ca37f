/*
 * Wraps a single list item as one unit of shop paging data.
 */
package app.shop.adapter

data class ShopPagingData(
    var itemModels: ListItem,
) {
    override fun toString(): String {
        return "ShopPagingData(itemModels=$itemModels)"
    }
}
