/*
 * Reads a receipt reply: Gson sets the private success flag by reflection and fills data with one
 * Receipt2 when the JSON has it.
 */
package app.payment.model

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName

class ReceiptResponse : BaseModel() {
    @SerializedName("success")
    private var success: Boolean = false

    @SerializedName("data")
    var data: Receipt2? = null

    /**
     * Every receipt field, including amountRial, is a nullable string that starts empty until the
     * JSON supplies a value.
     */
    class Receipt2 : BaseModel() {
        @SerializedName("identifier")
        var identifier: String? = ""

        @SerializedName("receiverName")
        var receiverName: String? = ""

        @SerializedName("sourcePan")
        var sourcePan: String? = ""

        @SerializedName("destinationPan")
        var destinationPan: String? = ""

        @SerializedName("amountRial")
        var amountRial: String? = ""
    }
}
