/*
 * Gson model of a reply listing recurrent payments. Each payment may carry a transaction whose
 * charity is a reduced id, name and icon record. A reply without a "data" key leaves the lateinit
 * field unset, so reading it throws.
 */
package charity

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName

class RecurrentPaymentsResponse : BaseModel() {

    @SerializedName("success")
    private var isSuccess: Boolean = false

    @SerializedName("data")
    lateinit var data: Data
        private set


    data class Data(
        @SerializedName("recurrentPayments")
        val recurrentPayments: List<RecurrentPayment> = emptyList(),
    ) : BaseModel()


    /**
     * Numeric fields default to -1 and the flags to false when their keys are absent; transaction
     * stays null if missing.
     */
    data class RecurrentPayment(
        @SerializedName("id")
        val id: String = "",

        @SerializedName("period")
        val period: Int = -1,

        @SerializedName("finishAt")
        private val finishAt: Number = -1,

        @SerializedName("priceRial")
        val priceRial: Number = -1,

        @SerializedName("notifyOnPayment")
        val isNotifyOnPayment: Boolean = false,

        @SerializedName("notifyOnLowCredit")
        val isNotifyOnLowCredit: Boolean = false,

        @SerializedName("transaction")
        val transaction: Transaction? = null,
    ) : BaseModel() {


        data class Transaction(
            @SerializedName("charity")
            val charity: Charity? = null,
        ) : BaseModel() {


            /**
             * Inside Transaction this nested type shadows the top-level charity.Charity, so the
             * charity property uses only these three fields.
             */
            data class Charity(
                @SerializedName("id")
                val id: String = "",

                @SerializedName("name")
                val name: String = "",

                @SerializedName("iconURL")
                val iconUrl: String = "",
            ) : BaseModel()
        }
    }
}
