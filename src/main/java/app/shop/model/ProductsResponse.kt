/*
 * Wraps the Product list under the JSON key data with a nullable success flag. data defaults to an
 * empty list.
 */
package app.shop.model

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName
import ir.mimelin.android.data.model.api.shop.Product

data class ProductsResponse(
        @SerializedName("data")
        var data: List<Product> = listOf(),
        @SerializedName("success")
        var success: Boolean? = null
) : BaseModel()
