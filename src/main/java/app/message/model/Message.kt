/*
 * Gson-mapped message model with nested attachment, dimension and info records. Every field is
 * nullable and defaults to null, so keys missing from the JSON stay null instead of failing. Each
 * class extends BaseModel, and being a data class, gets its equality from its constructor fields.
 */
package app.message.model

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName

/**
 * Each serialized name matches its property name, so the JSON keys stay fixed even if a property
 * is renamed in Kotlin.
 */
data class Message(@SerializedName("attachment") val attachment: Attachment? = null,
                   @SerializedName("signature") val signature: String? = null,
                   @SerializedName("isEdited") val isEdited: Boolean? = null,
                   @SerializedName("time") val time: Long? = null,
                   @SerializedName("id") val id: String? = null,
                   @SerializedName("title") val title: String? = null,
                   @SerializedName("body") val body: String? = null,
                   @SerializedName("channelId") val channelId: String? = null,
                   @SerializedName("info") val info: Info? = null) : BaseModel() {

    /**
     * Describes a message's attached file: its preview, size, link, types and an optional
     * dimension record.
     */
    data class Attachment(@SerializedName("thumbnail") val thumbnail: String? = null,
                          @SerializedName("size") val size: Int? = null,
                          @SerializedName("link") val link: String? = null,
                          @SerializedName("type") val type: String? = null,
                          @SerializedName("contentType") val contentType: String? = null,
                          @SerializedName("dimension") val dimension: Dimension? = null) : BaseModel() {

        /**
         * Both sides are nullable, so callers must handle a missing width or height.
         */
        data class Dimension(@SerializedName("width") val width: Int? = null,
                             @SerializedName("height") val height: Int? = null) : BaseModel()
    }

    /**
     * Holds four optional text fields read from the message's info object.
     */
    data class Info(@SerializedName("type") val type: String? = null,
                    @SerializedName("value") val value: String? = null,
                    @SerializedName("placeholder") val placeholder: String? = null,
                    @SerializedName("operator") val operator: String? = null) : BaseModel()
}
