/*
 * Gson target for the invitees count reply. The field number has the nested Number type, not
 * kotlin.Number, and the count itself is its Int number.
 */
package app.model

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LatestInviteesCountResponse(
    @SerializedName("success")
    private val isSuccess: Boolean = false,
    @SerializedName("data")
    val number: Number? = null
) : BaseModel() {

    data class Number(
        @SerializedName("number")
        val number: Int = 0
    ) : Serializable
}
