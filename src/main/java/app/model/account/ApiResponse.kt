/*
 * Gson model of a generic reply carrying a success flag, an error string and an optional
 * description.
 */
package app.model.account

import com.google.gson.annotations.SerializedName

class ApiResponse : BaseModel() {
    @SerializedName("success")
    val isSuccess: Boolean = false
    @SerializedName("error")
    val error: String = ""
    @SerializedName("description")
    val description: String? = null

    companion object
}
