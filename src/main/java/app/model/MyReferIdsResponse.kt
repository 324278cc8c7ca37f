/*
 * Gson target for a list of refer id items, each an id with its referral link. When built in
 * Kotlin without arguments, data starts as an empty list.
 */
package app.model

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName

data class MyReferIdsResponse(
    @SerializedName("data")
    val data: ArrayList<DataItem> = arrayListOf(),
    @SerializedName("success")
    private val success: Boolean? = null,
    @SerializedName("info")
    private val info: String? = null
) : BaseModel() {

    data class DataItem(
        @SerializedName("referralLink")
        val referralLink: String? = null,
        @SerializedName("id")
        val id: String? = null
    ) : BaseModel()
}
