/*
 * Request body for preregistering friends' phone numbers: an SMS flag, the numbers and a referral
 * id. The JSON names are `sendSMS`, `friendNumbers` and `referId`. Equality covers all three, and
 * the number list compares in order.
 */
package app.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PreregisterRequest(
    @SerializedName("sendSMS")
    val sendSms: Boolean? = null,
    @SerializedName("friendNumbers")
    val friendNumbers: ArrayList<String>? = null,
    @SerializedName("referId")
    val referId: String? = null
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PreregisterRequest) return false

        if (sendSms != other.sendSms) return false
        if (friendNumbers != other.friendNumbers) return false
        if (referId != other.referId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = sendSms?.hashCode() ?: 0
        // A null list adds 0 while an empty list adds 1, so null and empty lists never compare
        // equal.
        result = 31 * result + (friendNumbers?.hashCode() ?: 0)
        result = 31 * result + (referId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UserPreregisterRequest(sendSMS=$sendSms, friendNumbers=$friendNumbers, referId=$referId)"
    }

}
