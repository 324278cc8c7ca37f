/*
 * Carries the source and destination pans as a Serializable request, with Data wrapping one string
 * under the JSON key data.
 */
package app.payment.model

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CardPasswordRequest(
    @SerializedName("sourcePan")
    val sourcePan: String,
    @SerializedName("destinationPan")
    val destinationPan: String
) : Serializable {
    data class Data(
        @SerializedName("data")
        var data: String
    ) : BaseModel()
}
