/*
 * Reads a transaction reply in which only data, a Transaction, is public; success and info are
 * private, set by Gson but readable by no other class.
 */
package app.payment.model

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName
import ir.mimelin.android.data.model.api.transaction.Transaction

class TransactionResponse : BaseModel() {
    @SerializedName("success")
    private var success: Boolean = false

    @SerializedName("data")
    var data: Transaction? = null

    @SerializedName("info")
    private var info: String = ""
}
