/*
 * Describes a reservation of one product and flattens it into string pairs for a form-style
 * request.
 */
package app.shop.model

import app.model.account.BaseModel
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.data.model.api.shop.Specification

data class ProductReserveRequest(
     @SerializedName("number")
     var number: Int = 1,
     @SerializedName("productId")
     var productId: String = "",
     @SerializedName("coupon")
     var coupon: String? = null,
     @SerializedName("requiredFields")
     var requiredFields: List<Product.RequiredField> = listOf(),
     @SerializedName("colors")
     var colors: MutableList<Specification>? = null,
     @SerializedName("isCourier")
     var isCourier: Boolean = false) : BaseModel() {
    /**
     * Scalars become their toString text and lists become Gson JSON. For example, number 2 and
     * isCourier false give "2" and "false".
     */
    fun toFormMap(): Map<String, String> {
        val map = hashMapOf<String, String>()
        map["number"] = number.toString()
        map["productId"] = productId
        // coupon and colors are added only when non-null, so a null leaves the key out rather than
        // sending "null".
        coupon?.let { map["coupon"] = it }
        // requiredFields is always sent, as "[]" when empty.
        map["requiredFields"] = Gson().toJson(requiredFields)
        map["isCourier"] = isCourier.toString()
        colors?.let { map["colors"] = Gson().toJson(it) }
        return map
    }
}
