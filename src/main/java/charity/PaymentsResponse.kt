/*
 * Gson model of a payments reply holding a success flag, a nullable data block of untyped
 * recurrent payment entries, and an info string only reflection can set.
 */
package charity

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PaymentsResponse : BaseModel() {

    @SerializedName("success")
    private var isSuccess: Boolean = false

    @SerializedName("data")
    private var data: PaymentsData? = null

    @SerializedName("info")
    var info: String = ""
        private set


    class PaymentsData : Serializable {
        @SerializedName("recurrentPayments")
        private var recurrentPayments: ArrayList<Any>? = null
    }
}
