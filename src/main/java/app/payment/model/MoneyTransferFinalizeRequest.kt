/*
 * Bundles a transfer's source and destination pans with pin, cvv2 and expiration date; every field
 * is a nullable var that starts as an empty string.
 */
package app.payment.model

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MoneyTransferFinalizeRequest(
        @SerializedName("sourcePan")
        var sourcePan: String? = "",
        @SerializedName("pin")
        var pin: String? = "",
        @SerializedName("cvv2")
        var cvv2: String? = "",
        @SerializedName("expirationDate")
        var expirationDate: String? = "",
        @SerializedName("destinationPan")
        var destinationPan: String? = ""
) : Serializable {
    /**
     * Wraps a single string under the JSON key data.
     */
    data class Data(
            @SerializedName("data")
            var data: String
    ) : BaseModel()
}
