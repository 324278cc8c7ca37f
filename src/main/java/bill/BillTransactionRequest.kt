/*
 * Holds the ids and price of a bill payment, and builds the string map sent for it, with an
 * optional car barcode.
 */
package bill

import app.model.payment.TitledItem
import app.util.toLatinDigits
import com.google.gson.annotations.SerializedName

data class BillTransactionRequest(
        @SerializedName("billId")
        val billId: String,

        @SerializedName("paymentId")
        val paymentId: String,

        @SerializedName("priceRial")
        val priceRial: String,

        @SerializedName("barcode")
        var barcode: String = ""

) : TitledItem() {

    /**
     * The title is always empty for this request type.
     */
    override val title: String
        get() = ""

    val mapData: Map<String, String>
        get() {
            val mapData = HashMap<String, String>()
            mapData["billid"] = billId.toLatinDigits()
            mapData["paymentid"] = paymentId.toLatinDigits()
            // Unlike both ids, the price is sent as given, without digit conversion.
            mapData["priceRial"] = priceRial
            // The carBarcode key is added only when barcode is non-empty, so the default leaves it
            // out.
            if (barcode != "") mapData["carBarcode"] = barcode
            return mapData
        }

}
