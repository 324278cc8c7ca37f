/*
 * Gson model of a payment init reply; data carries an invoice number and an identifier, and info
 * carries a message.
 */
package app.model.payment

import app.model.account.BaseModel

import com.google.gson.annotations.SerializedName

data class PelvoLorInitResponse(
    @SerializedName("success")
    private val isSuccess: Boolean = false,
    @SerializedName("data")
    val data: Data? = null,
    @SerializedName("info")
    val info: String? = null,
) : BaseModel() {
    data class Data(
        @SerializedName("e")
        val e: String? = null,
        @SerializedName("invoiceNumber")
        val invoiceNumber: String? = null,
        @SerializedName("identifier")
        val identifier: String? = null
    ) : BaseModel()
}
