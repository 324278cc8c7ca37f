/*
 * Gson-mapped referral reply with a success flag, an info message and a data block. The data block
 * lists each referral link with its ID, plus the current and maximum referral-ID counts.
 */
package app.model

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName

data class ReferIdResponse(
    @SerializedName("data") val data: ReferIds,
    @SerializedName("success") val success: Boolean?,
    @SerializedName("info") val info: String?
) : BaseModel() {

    /**
     * The JSON key referIdsCountInfo is exposed as info. It is a different field from the outer
     * String info.
     */
    data class ReferIds(
        @SerializedName("referIds") val referIds: ArrayList<DataItem>,
        @SerializedName("referIdsCountInfo") val info: Info
    ) : BaseModel()

    data class DataItem(
        @SerializedName("referralLink") val referralLink: String? = null,
        @SerializedName("id") val id: String? = null
    ) : BaseModel()
    /**
     * Every parameter has a default, so keys missing from the JSON leave both counts at zero.
     */
    data class Info(
        @SerializedName("maxReferIds") val maxReferIds: Int = 0,
        @SerializedName("referIdsCount") val referIdsCount: Int = 0
    ) : BaseModel()
}
