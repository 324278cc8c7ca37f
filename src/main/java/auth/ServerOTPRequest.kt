/*
 * Builds the form fields for requesting an OTP. Phone is always sent, while password and referId
 * are added only when non-null; for example, a phone alone yields a one-entry map.
 */
package auth

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ServerOTPRequest(

    @SerializedName("phone")
    val phone: String,

    @SerializedName("referId")
    val referId: String? = null,

    @SerializedName("password")
    val password: String? = null

) : Serializable {
    fun toMap(): MutableMap<String, String> {

        val map: MutableMap<String, String> = HashMap()

        map["phone"] = phone
        password?.let {
            map["password"] = it
        }
        referId?.let { map["referId"] = it }

        return map
    }
}
