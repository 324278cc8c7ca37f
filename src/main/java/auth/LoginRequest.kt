/*
 * Collects login credentials and turns the non-null ones into a string map. It also adds client
 * fields that depend on which credential was given.
 */
package auth

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class LoginRequest(

    @SerializedName("username")
    private val username: String? = null,

    @SerializedName("phone")
    private val phone: String? = null,

    @SerializedName("password")
    private val password: String? = null,

    @SerializedName("otp")
    private val otp: String? = null

) : Serializable {
    fun toMap(): MutableMap<String, String> {

        val map: MutableMap<String, String> = HashMap()

        username?.let { map["username"] = it }
        phone?.let { map["phone"] = it }
        password?.let { map["password"] = it }
        otp?.let { map["otp"] = it }

        // A password login gets grant_type "password" plus snake_case client fields, while an OTP
        // login gets camelCase ones. If both are set, all five extra keys are sent.
        if (password != null){
            map["grant_type"] = "password"
            map["client_id"] = "YOUR_CLIENT_ID"
            map["client_secret"] = "YOUR_CLIENT_SECRET"
        }

        if (otp != null){
            map["clientId"] = "YOUR_CLIENT_ID"
            map["clientSecret"] = "YOUR_CLIENT_SECRET"
        }

        return map
    }
}
