/*
 * Gson maps a phone bill inquiry reply onto this class, with its bill list under data.bills.
 */
package bill.model

import app.model.account.BaseModel
import bill.SelnoRelPhone
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The bills found for a phone number.
 */
class PhoneBillResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("data") val data: Data? = null
) : BaseModel() {
    /**
     * Reads the key "bills", not "items"; a missing data or bills key leaves the field null.
     */
    class Data(@SerializedName("bills") val bills: ArrayList<SelnoRelPhone>? = null) : Serializable
}
