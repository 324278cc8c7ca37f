/*
 * Gson model of a bill's details, each field filled from its named JSON key. Keys missing from the
 * JSON leave the numbers at 0 and the strings null.
 */
package response

import com.google.gson.annotations.SerializedName

class BillInfo {
    @SerializedName("billId")
    var billId: String? = null

    @SerializedName("paymentId")
    var paymentId: String? = null

    @SerializedName("duration")
    var duration: Int = 0

    @SerializedName("persianDescription")
    var persianDescription: String? = null

    @SerializedName("priceRial")
    var priceRial: Int = 0

    @SerializedName("type")
    var type: String? = null

    @SerializedName("typeId")
    var typeId: String? = null

    @SerializedName("price")
    var price: String? = null

}
