/*
 * Gson model for a refund's outcome: whether it happened, its number, payment type, state code and
 * Persian-language state text, modification date and unique key. Its toString is overridden to
 * print every field under the label Return instead of the class name.
 */
package app.model.search

import com.google.gson.annotations.SerializedName

data class RefundStatus(

    @SerializedName("isRefunded")
    private val isRefunded: Boolean = false,

    @SerializedName("refundNumber")
    private val refundNumber: String = "",

    @SerializedName("refundPaymentType")
    private val refundPaymentType: String = "",

    @SerializedName("refundState")
    private val refundState: String = "",

    @SerializedName("persianState")
    private val persianState: String = "",

    @SerializedName("modifyDate")
    private val modifyDate: String = "",

    @SerializedName("refundUniqueKey")
    private val refundUniqueKey: String = ""
) {
    override fun toString(): String {
        return "Return(isRefunded=$isRefunded, refundNumber=$refundNumber, refundPaymentType=$refundPaymentType, refundState=$refundState, persianState=$persianState, modifyDate=$modifyDate, refundUniqueKey=$refundUniqueKey)"
    }

}
