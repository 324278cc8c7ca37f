/*
 * Collects pans, a rial amount held as text and client device details for starting a transfer, all
 * as nullable vars.
 */
package app.payment.model

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only description defaults to null, so Gson with its default settings leaves that key out, while
 * the empty-string defaults are still sent.
 */
data class MoneyTransferInitiateRequest(
        @SerializedName("sourcePan")
        var sourcePan: String? = "",
        @SerializedName("destinationPan")
        var destinationPan: String? = "",
        @SerializedName("amountRial")
        var amountRial: String? = "",
        @SerializedName("clientDeviceId")
        var clientDeviceId: String? = "",
        @SerializedName("clientUserAgent")
        var clientUserAgent: String? = "",
        @SerializedName("description")
        var description: String? = null
) : Serializable {
    data class Data(
            @SerializedName("data")
            var data: String
    ) : BaseModel()
}
