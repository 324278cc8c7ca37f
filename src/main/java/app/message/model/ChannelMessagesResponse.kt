/*
 * Wraps a reply carrying a channel's messages, with the list under data and cursor-based paging in
 * helper data. Unlike the channel-list reply, success here is non-null and defaults to false, so a
 * missing key reads as failure.
 */
package app.message.model

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName

data class ChannelMessagesResponse(
    @SerializedName("data")
    var data: Data? = null,

    @SerializedName("success")
    var success: Boolean = false,

    @SerializedName("info")
    var info: String? = null,
) : BaseModel() {

    data class Data(
        @SerializedName("channelMessages")
        var channelMessages: List<Message> = emptyList(),

        @SerializedName("helperData")
        var helperData: HelperData? = null,
    ) : BaseModel() {

        /**
         * Paging uses two Long cursors, downCursor and upCursor, instead of page numbers; both
         * stay null when the server omits them.
         */
        data class HelperData(
            @SerializedName("numberOfItems")
            var numberOfItems: Int? = null,

            @SerializedName("downCursor")
            var downCursor: Long? = null,

            @SerializedName("upCursor")
            var upCursor: Long? = null,
        ) : BaseModel()
    }
}
