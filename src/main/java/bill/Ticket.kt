/*
 * Describes one traffic ticket inside BillTicketsInfo: amounts, bill and payment ids, place, date,
 * delivery type, description and type.
 */
package bill

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * It must stay Serializable because BillTicketsInfo serializes its tickets list. The defaults let
 * absent JSON fields come back as zero or empty strings.
 */
data class Ticket(
        @SerializedName("price")
        val price           : Int    = 0,
        @SerializedName("priceRial")
        val priceRial       : Int    = 0,
        @SerializedName("billId")
        val billId          : String = "",
        @SerializedName("paymentId")
        val paymentId       : String = "",
        @SerializedName("city")
        val city            : String = "",
        @SerializedName("persianDate")
        val persianDate     : String = "",
        @SerializedName("deliveryType")
        val deliveryType    : String = "",
        @SerializedName("location")
        val location        : String = "",
        @SerializedName("description")
        val description     : String = "",
        @SerializedName("type")
        val type            : String = "",
        @SerializedName("typeId")
        val typeId          : Int    = 0

): Serializable
