/*
 * Gson maps a gas bill inquiry reply onto this class, with its bill list under data.items.
 */
package bill.model

import app.model.account.BaseModel
import bill.BillWater
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The unpaid gas bills found for an inquiry.
 */
class GasBillResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("data") val data: Data? = null
) : BaseModel() {
    /**
     * The items are BillWater values; a missing data or items key leaves the field null.
     */
    class Data(@SerializedName("items") val items: ArrayList<BillWater>? = null) : Serializable
}
