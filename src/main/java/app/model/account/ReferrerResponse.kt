/*
 * Gson model of a referrer reply: a success flag, an info message and the UserProfile found, if
 * any.
 */
package app.model.account

import app.model.UserProfile

import com.google.gson.annotations.SerializedName

data class ReferrerResponse(
    @SerializedName("success")
    val isSuccess: Boolean = false,
    @SerializedName("info")
    val info: String? = "",
    @SerializedName("data")
    val data: UserProfile? = null
) : BaseModel()
