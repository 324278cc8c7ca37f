/*
 * Gson model of a user info reply; the profile arrives under the JSON key data.
 */
package app.model.account

import app.model.UserProfile

import com.google.gson.annotations.SerializedName

data class UserInfoResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("data")
    val user: UserProfile? = null,
) : BaseModel()
