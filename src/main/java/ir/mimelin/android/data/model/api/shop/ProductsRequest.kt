/*
 * Describes one paged product query and flattens it into string pairs for a request; idType says
 * whether id is a shop, category or subcategory id.
 */
package ir.mimelin.android.data.model.api.shop

import androidx.annotation.Keep
import java.util.LinkedHashMap

@Keep
data class ProductsRequest(val idType: IdType, val id: String, val page: Int, val pageSize: Int) {

    fun getMapData(): Map<String, String> {
        // LinkedHashMap keeps insertion order, so CategoryId, "5", 2, 20 yields type=categoryId,
        // id=5, page=2, pageSize=20 in that order.
        val map: LinkedHashMap<String, String> = LinkedHashMap()
        map["type"] = idType.value
        map["id"] = id
        map["page"] = page.toString()
        map["pageSize"] = pageSize.toString()
        return map
    }

    @Keep
    enum class IdType(val value: String) {
        ShopId("shopId"), CategoryId("categoryId"), SubCategoryId("subCategoryId")
    }
}
