/*
 * A Gson-mapped reply listing refer ids in two groups: active ones and those whose refer id was
 * deleted. Each entry carries its link and its direct and total invitee counts.
 */
package app.model

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class InvitesResponse : BaseModel() {
    @SerializedName("success")
    private var success: Boolean = false

    @SerializedName("data")
    var data: InvitesData? = null

    inner class InvitesData : Serializable {
        @SerializedName("invitees")
        var invitees: ArrayList<Invite>? = null

        @SerializedName("inviteesForDeletedReferIds")
        var inviteesForDeletedReferIds: ArrayList<Invite>? = null
    }

    /**
     * Every constructor parameter has a default, so missing strings fall back to empty and missing
     * counts fall back to 0.
     */
    data class Invite(
        @SerializedName("referId")
        val referId: String = "",

        @SerializedName("referalLink")
        val referalLink: String = "",

        @SerializedName("directInviteesCount")
        val directInviteesCount: Int = 0,

        @SerializedName("inviteesCount")
        val inviteesCount: Int = 0
    ) : Serializable
}
