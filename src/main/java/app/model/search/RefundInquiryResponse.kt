/*
 * Gson model for a refund inquiry reply, extending BaseModel with a success flag, an info message
 * and an optional nested payload. The payload carries integer amounts for penalty, paid, wage,
 * discount and total, a transaction id, whether the refund was automatic, the flights involved and
 * the passengers charged a penalty. Most fields are private with no accessors, so outside code can
 * read only data, flights and penaltyPassengers.
 */
package app.model.search

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName
import ir.mimelin.android.data.model.api.transaction.Transaction
import java.io.Serializable

class RefundInquiryResponse() : BaseModel() {

    @SerializedName("success")
    private val success: Boolean = false

    @SerializedName("info")
    private val info: String? = ""

    @SerializedName("data")
    val data: RefundInquiryData? = null

    class RefundInquiryData : Serializable {
        @SerializedName("totalPenaltyAmount")
        private val totalPenaltyAmount: Int = 0

        @SerializedName("totalPayAmount")
        private val totalPayAmount: Int = 0

        @SerializedName("refundWage")
        private val refundWage: Int = 0

        @SerializedName("totalAmount")
        private val totalAmount: Int = 0

        @SerializedName("discountAmount")
        private val discountAmount: Int = 0

        @SerializedName("transactionId")
        private val transactionId: Int = 0

        @SerializedName("isAutomaticRefunded")
        private val isAutomaticRefunded: Boolean = false

        @SerializedName("flights")
        val flights: List<Transaction.AirlineTicket.Flight>? = null

        @SerializedName("penaltyPassengers")
        val penaltyPassengers: ArrayList<PassengerItem>? = arrayListOf()

        @SerializedName("identifier")
        private val identifier: String? = ""
    }
}
