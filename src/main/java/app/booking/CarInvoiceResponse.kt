/*
 * Wraps the invoice returned for a car request; data stays null when the JSON has no data field.
 */
package app.booking

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName

data class CarInvoiceResponse(
    @SerializedName("data")
    val data: Invoice? = null,
    @SerializedName("success")
    private val success: Boolean? = null,
    @SerializedName("info")
    private val info: String? = null
) : BaseModel()
