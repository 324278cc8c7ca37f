/*
 * Gson-mapped response holding a list of registered items with per-number registration details,
 * plus a success flag and info text.
 */
package app.model

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so fields missing from the JSON keep an empty list or null.
 */
data class RegisterFriendsResponse(

    @SerializedName("data") val data: ArrayList<RegisteredItem> = arrayListOf(),
    @SerializedName("success") val success: Boolean? = null,
    @SerializedName("info") val info: String? = null,
) : BaseModel() {

    override fun toString(): String {
        return "UserRegisterFriendsByPreregisterResponse(data=$data, success=$success, info=$info)"
    }

    data class RegisteredItem(

        @SerializedName("phoneNumber") val phoneNumber: String? = null,
        @SerializedName("referralId") val referralId: String? = null,
        @SerializedName("registeredAt") val registeredAt: String? = null,
        @SerializedName("registered") val registered: Boolean? = null
    )
}
