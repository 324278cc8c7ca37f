/*
 * Holds the details of one shop transaction read from JSON: product, quantity, colors, coupon,
 * discount, shipping, delivery, status and an optional CodeInfo.
 */
package app.shop.model

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.data.model.api.shop.Specification

/**
 * Some Kotlin names differ from their JSON keys: productJson fills product, and
 * customerInformation fills requireFields. Every field except requireFields is nullable with a
 * null default, so a missing key stays null. requireFields defaults to an empty list. validUntil
 * is a Long, while deliveryTime and status stay as raw strings.
 */
data class ShopTransactionInfo(
        @SerializedName("shippingCost")
        var shippingCost: Int? = null,
        @SerializedName("productId")
        var productId: String? = null,
        @SerializedName("productJson")
        var product: Product? = null,
        @SerializedName("coupon")
        var coupon: String? = null,
        @SerializedName("deliveryTime")
        var deliveryTime: String? = null,
        @SerializedName("isCourier")
        var isCourier: Boolean? = null,
        @SerializedName("discount")
        var discount: Float? = null,
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("colors")
        var colors: MutableList<Specification>? = null,
        @SerializedName("number")
        var number: Int? = null,
        @SerializedName("customerInformation")
        var requireFields: List<Product.RequiredField> = listOf(),
        @SerializedName("validUntil")
        var validUntil: Long? = null,
        @SerializedName("storeOwnerPhone")
        var storeOwnerPhone: String? = null,
        @SerializedName("isShopping")
        var isShopping: Boolean? = null,
        @SerializedName("status")
        var status: String? = null,
        @SerializedName("codeInfo")
        var codeInfo: CodeInfo? = null

) : BaseModel()
