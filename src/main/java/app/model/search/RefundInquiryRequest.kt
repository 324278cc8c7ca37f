/*
 * Gson-serialized request body naming a booking identifier, its trip type and a refund reason, all
 * defaulting to empty strings.
 */
package app.model.search

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RefundInquiryRequest(

    @SerializedName("identifier")
    private val identifier: String = "",

    @SerializedName("tripType")
    private val tripType: String = "",


    @SerializedName("refundReason")
    private val refundReason: String = ""

) : Serializable
