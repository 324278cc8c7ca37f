/*
 * Gson model of a login reply: a success flag, an optional info message and, nested, the token
 * data.
 */
package app.model.account

import com.google.gson.annotations.SerializedName

data class LoginResponse(
    @SerializedName("success")
    val isSuccess: Boolean = false,
    @SerializedName("data")
    val data: LoginData? = null,
    @SerializedName("info")
    val info: String? = "",
) : BaseModel() {
    /**
     * All token fields are nullable strings, including expires_in, so callers must parse the
     * expiry themselves.
     */
    data class LoginData(
        @SerializedName("access_token")
        val accessToken: String? = "",
        @SerializedName("refresh_token")
        val refreshToken: String? = "",

        @SerializedName("expires_in")
        val expireIn: String? = "",
        @SerializedName("token_type")
        val tokenType: String? = ""
    ) : BaseModel()
}
