package app.payment2

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName

/**
 * Receipt of an Iran Kish payment; [extra] holds the details specific to
 * the kind of payment.
 */
data class PelvoLorRecipt<T>(
    @SerializedName("extra") var extra: T? = null,
    @SerializedName("maskedPAN") var maskedPAN: String? = null,
    @SerializedName("amount") var amount: Long? = null,
    @SerializedName("success") var success: Boolean? = null,
    @SerializedName("httpCode") var httpCode: Int? = null,
    @SerializedName("message") var message: String? = null,
    @SerializedName("code") var code: String? = null,
    @SerializedName("timestamp") var timestamp: Long? = null,
    @SerializedName("invoice") var invoice: String? = null,
    @SerializedName("rrn") var rrn: String? = null,
    @SerializedName("token") var token: String? = null,
) : BaseModel()
