/*
 * Wraps a paged channel-list reply: success flag and info text at the top level, with data holding
 * the Channel list and paging helper data. Callers reach channels through data, which is null when
 * that key is absent, while channels itself defaults to an empty list.
 */
package app.message.model

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName

data class ChannelListResponse(
    @SerializedName("data")
    var data: Data? = null,

    @SerializedName("success")
    var success: Boolean? = null,

    @SerializedName("info")
    var info: String? = null,
) : BaseModel() {

    data class Data(
        @SerializedName("channels")
        var channels: List<Channel> = emptyList(),

        @SerializedName("helperData")
        var helperData: HelperData? = null,
    ) : BaseModel() {

        /**
         * Paging counters as sent by the server; each stays null when its key is absent, so
         * callers must handle unknown paging.
         */
        data class HelperData(
            @SerializedName("numberOfItems")
            var numberOfItems: Int? = null,

            @SerializedName("numberInPage")
            var numberInPage: Int? = null,

            @SerializedName("page")
            var page: Int? = null,
        ) : BaseModel()
    }
}
