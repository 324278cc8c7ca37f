package app.payment2

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName

/** Plain payment details. */
data class PelvoLorPayment(
    @SerializedName("terminalId") var terminalId: PelvoLorReceiptField? = null,
    @SerializedName("respCode") var respCode: PelvoLorReceiptField? = null,
) : BaseModel(), CardModel
