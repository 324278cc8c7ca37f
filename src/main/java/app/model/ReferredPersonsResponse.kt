/*
 * Gson target for a list of referred people, each with a phone, join time and referrer id.
 */
package app.model

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ReferredPersonsResponse : BaseModel() {

    @SerializedName("success")
    private val success: Boolean = false

    @SerializedName("data")
    var data: ArrayList<ReferredPerson>? = null

    data class ReferredPerson(
        @SerializedName("phone")
        val phone: String = "",
        @SerializedName("joinedAt")
        val joinedAt: String = "",
        @SerializedName("referrerId")
        val referrerId: String = "",
        @SerializedName("inviteesCount")
        private val inviteesCount: Number = -1
    ) : Serializable

}
