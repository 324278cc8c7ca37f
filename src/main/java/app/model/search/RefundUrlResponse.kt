/*
 * Gson reply for a refund link, holding a success flag and an optional payload with a nullable url
 * string.
 */
package app.model.search

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class RefundUrlResponse() : BaseModel() {

    @SerializedName("success")
    private val success: Boolean = false

    @SerializedName("data")
    val data: RefundUrlData? = null

    class RefundUrlData : Serializable {
        @SerializedName("url")
        val url: String? = null
    }
}
