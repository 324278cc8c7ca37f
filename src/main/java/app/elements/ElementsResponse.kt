/*
 * Models the server's reply listing display elements, each with a title, button text, picture,
 * priority, optional video and an action whose params are key/value pairs. Every constructor
 * parameter has a default, so Kotlin generates a no-argument constructor and Gson leaves absent
 * keys at those defaults. ElementResponse reuses the nested Element type for single-item replies.
 */
package app.elements

import androidx.annotation.DrawableRes
import com.google.gson.annotations.SerializedName
import ir.mimelin.android.data.model.api.shop.Product
import app.model.account.BaseModel

data class ElementsResponse(
    @SerializedName("success") val isSuccess: Boolean = false,
    @SerializedName("data") val data: Data? = null
) : BaseModel() {

    data class Data(
        @SerializedName("elements") val elements: List<Element> = emptyList()
    ) : BaseModel()

    /**
     * isVideoPreview and isItemSelected are vars without SerializedName, so Gson maps them by
     * their field names, and callers can change them after parsing while every other field stays
     * fixed.
     */
    data class Element(
        @SerializedName("id") val id: String = "",
        @SerializedName("title") val title: String = "",
        @SerializedName("buttonText") val buttonText: String = "",
        @SerializedName("picture") val picture: Picture? = null,
        @SerializedName("priority") val priority: Number? = null,
        @SerializedName("action") val action: Action? = null,
        @SerializedName("markupKey") val markupKey: String = "",
        @SerializedName("isLoading") val isLoading: Boolean = false,
        @SerializedName("video") val video: Product.Video? = null,
        var isVideoPreview: Boolean = false,
        var isItemSelected: Boolean = false
    ) : BaseModel()

    data class Picture(
        @SerializedName("url") val url: String = "",
        @SerializedName("text") val text: String = "",
        @SerializedName("drawable") @DrawableRes val drawable: Int = -1
    ) : BaseModel()

    data class Action(
        @SerializedName("uri") val uri: String? = null,
        @SerializedName("url") val url: String? = null,
        @SerializedName("params") val params: List<Param> = emptyList(),
    ) : BaseModel()

    data class Param(
        @SerializedName("key") val key: String = "",
        @SerializedName("value") val value: String = ""
    ) : BaseModel()
}
