/*
 * Gson model of a reply holding a success flag and an info message.
 */
package app.model.account

import com.google.gson.annotations.SerializedName

class InfoResponse : BaseModel() {
    @SerializedName("success")
    val isSuccess: Boolean = false
    @SerializedName("info")
    val info: String = ""
}
