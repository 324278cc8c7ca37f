/*
 * A Gson-mapped reply to an OTP request, with a nullable success flag and an info string that
 * defaults to empty.
 */
package auth

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName

data class OTPResponse(

    @SerializedName("success")
    val success: Boolean? = null,

    @SerializedName("info")
    val info: String = ""

) : BaseModel()
