/*
 * Gson-mapped refund status record, with each field defaulting to false or an empty string when
 * the reply leaves it out.
 */
package app.model.search

import com.google.gson.annotations.SerializedName

data class Departure(
    @SerializedName("isRefunded")
    val isRefunded: Boolean = false,
    @SerializedName("refundNumber")
    val refundNumber: String = "",
    @SerializedName("refundPaymentType")
    val refundPaymentType: String = "",
    @SerializedName("refundState")
    val refundState: String ="",
    @SerializedName("persianState")
    val persianState: String= "",
    @SerializedName("modifyDate")
    val modifyDate: String="",
    @SerializedName("refundUniqueKey")
    val refundUniqueKey : String=""
)
