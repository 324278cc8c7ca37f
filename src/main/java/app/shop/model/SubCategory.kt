/*
 * Holds one sub-category record mapped from JSON by Gson, where the "subCategoryId" key fills id.
 */
package app.shop.model

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName

/**
 * All properties are mutable, nullable and default to null.
 */
data class SubCategory(
    @SerializedName("elementId")
    var elementId: String? = null,
    @SerializedName("icon")
    var icon: String? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("subCategoryId")
    var id: String? = null,
    @SerializedName("priority")
    var priority: Int? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("enabled")
    var enabled: Boolean? = null
) : BaseModel()
