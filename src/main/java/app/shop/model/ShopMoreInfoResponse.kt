/*
 * Holds a success flag and an optional Data payload that bundles a Store, a Product and a
 * Category.
 */
package app.shop.model

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName
import ir.mimelin.android.data.model.api.shop.Product

data class ShopMoreInfoResponse(
     @SerializedName("success")
     var isSuccess: Boolean = false,
     @SerializedName("data")
     var data: Data? = null) : BaseModel() {

    /**
     * Each of the three parts is nullable, so any one may be missing independently of the others.
     */
    data class Data(
         @SerializedName("store")
         var store: Store? = null,
         @SerializedName("product")
         var product: Product? = null,
         @SerializedName("category")
         var category: Category? = null
    ) : BaseModel()
}
