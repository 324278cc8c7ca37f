package app.payment2

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName

/** Bill payment details. */
data class PelvoLorBillPayment(
    @SerializedName("billId") var billId: String? = null,
    @SerializedName("billPaymentId") var billPaymentId: String? = null,
    @SerializedName("type") var type: String? = null,
) : BaseModel(), CardModel
