/*
 * A Gson-mapped invitee tree in which the reply's data holds an info summary, and that summary
 * holds the invitee list. The count fields are private and have no accessors here, so from outside
 * only the nesting, the list and each invitee's name can be read.
 */
package app.model

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class InviteesResponse : BaseModel() {
    @SerializedName("success")
    private var success: Boolean = false

    @SerializedName("data")
    var data: InviteesData? = null

    /**
     * Declared inner, so each instance belongs to an enclosing InviteesResponse. Invitee, by
     * contrast, is a plain nested class with no outer reference.
     */
    inner class InviteesData : Serializable {
        @SerializedName("info")
        var info: InviteesSummary? = null
    }

    inner class InviteesSummary : Serializable {
        @SerializedName("levelOneInviteesCount")
        private var levelOneInviteesCount: Int = 0

        @SerializedName("inviteesCount")
        private var inviteesCount: Int = 0

        @SerializedName("invitees")
        var invitees: ArrayList<Invitee>? = null
    }

    class Invitee : Serializable {
        @SerializedName("name")
        var name: String? = null

        @SerializedName("levelOneInviteesCount")
        private var levelOneInviteesCount: Int = 0

        @SerializedName("allInviteesCount")
        private var allInviteesCount: Int = 0

        @SerializedName("creditRialFromThisUser")
        private var creditRialFromThisUser: Long = 0
    }
}
