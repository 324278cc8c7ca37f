/*
 * Serializable request body for submitting a refund. It names the booking and trip type, the
 * refund type and payment type, a reason with a free-text description, and the passengers to
 * refund as a list of strings. Every field defaults to empty.
 */
package app.model.search

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RefundRequest(

    @SerializedName("identifier")
    private val identifier: String = "",

    @SerializedName("tripType")
    private val tripType: String = "",


    @SerializedName("refundType")
    private val refundType: String = "",

    @SerializedName("refundReason")
    private val refundReason: String = "",


    @SerializedName("refundReasonDescription")
    private val refundReasonDescription: String = "",

    @SerializedName("refundPaymentType")
    private val refundPaymentType: String = "",

    @SerializedName("refundPassengers")
    private val refundPassengers: ArrayList<String> = arrayListOf()

) : Serializable
