/*
 * Holds one shop category read from JSON, with its nested subcategories and three boolean flags
 * (hasProduct, isLoading, goneView) that default to false.
 */
package app.shop.model

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName

/**
 * The JSON key categoryId fills id. Every other field except the flags is nullable. subCategories
 * defaults to an empty list rather than null.
 */
data class Category(
        @SerializedName("icon")
        var icon: String? = null,
        @SerializedName("description")
        var description: String? = null,
        @SerializedName("categoryId")
        var id: String? = null,
        @SerializedName("priority")
        var priority: Int? = null,
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("enabled")
        var enabled: Boolean? = null,
        @SerializedName("subCategories")
        var subCategories: List<SubCategory> = listOf(),
        @SerializedName("hasProduct")
        var hasProduct: Boolean = false,
        @SerializedName("isLoading")
        var isLoading: Boolean = false,
        @SerializedName("goneView")
        var goneView: Boolean = false) : BaseModel()
