/*
 * Holds one message channel as read by Gson from the JSON keys named in each @SerializedName, with
 * nested unread state and a list of recent Message objects. Every field is mutable and most are
 * nullable; lastReadTime defaults to 0 and latestMessages to an empty list instead of null.
 */
package app.message.model

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName

/**
 * drawableAvatar is an Int kept beside the string avatar; nothing here links the two, so either,
 * both or neither may be set.
 */
data class Channel(
    @SerializedName("identifier")
    var identifier: String? = null,

    @SerializedName("messageCount")
    var messageCount: Int? = null,

    @SerializedName("unread")
    var unread: Unread? = null,

    @SerializedName("lastReadTime")
    var lastReadTime: Long = 0,

    @SerializedName("members")
    var members: Int? = null,

    @SerializedName("latestMessageTime")
    var latestMessageTime: Long? = null,

    @SerializedName("description")
    var description: String? = null,

    @SerializedName("avatar")
    var avatar: String? = null,

    @SerializedName("title")
    var title: String? = null,

    @SerializedName("latestMessages")
    var latestMessages: List<Message> = emptyList(),

    @SerializedName("drawableAvatar")
    var drawableAvatar: Int? = null,
) : BaseModel() {

    /**
     * Both fields are nullable, so a missing number or exact flag stays distinct from zero or
     * false.
     */
    data class Unread(
        @SerializedName("number")
        var number: Int? = null,

        @SerializedName("exact")
        var exact: Boolean? = null,
    ) : BaseModel()
}
