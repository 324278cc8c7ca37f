/*
 * Holds one store record read from JSON by Gson; each property is bound to its key by
 * SerializedName, so "_id" fills id and "__v" fills V.
 */
package app.shop.model

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName
import ir.mimelin.android.data.model.api.shop.TermsOfServicesItem

/**
 * Every parameter has a default, so a Store can be built with no arguments; termsOfServices starts
 * as an empty list, and viewGone is the only property settable after construction.
 */
data class Store(
    @SerializedName("ownerPhone")
    val ownerPhone: String? = null,
    @SerializedName("icon")
    val icon: String? = null,
    @SerializedName("numberOfProducts")
    val numberOfProducts: Int? = null,
    @SerializedName("priority")
    val priority: Int? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("enabled")
    val enabled: Boolean? = null,
    @SerializedName("productCategories")
    val productCategories: List<String>? = null,
    @SerializedName("createdAt")
    val createdAt: String? = null,
    @SerializedName("__v")
    val V: Int? = null,
    @SerializedName("_id")
    val id: String? = null,
    @SerializedName("shopId")
    val shopId: String? = null,
    @SerializedName("termsOfServices")
    val termsOfServices: ArrayList<TermsOfServicesItem> = arrayListOf(),
    @SerializedName("updatedAt")
    val updatedAt: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("banner")
    val banner: String? = null,
    @SerializedName("isLoading")
    val isLoading: Boolean = false,
    @SerializedName("viewGone")
    var viewGone: Boolean = false,
) : BaseModel()
