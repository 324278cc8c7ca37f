/*
 * Describes a water bill as received in JSON: ids, amounts, owner and location details, reading
 * dates, type and titles. It also nests the title and description pairs that SelnoRelPhone reuses.
 * All types here are Serializable, so a whole bill, with its extraInfo list, can be written
 * through Java serialization.
 */
package bill

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor.
 * Fields absent from the JSON therefore keep these defaults: empty strings, zero numbers and a new
 * empty list. Note that price is an Int while priceRial is a Long, so the two amounts have
 * different ranges.
 */
data class BillWater(
        @SerializedName("billId")
        val billId          : String        = "",
        @SerializedName("paymentId")
        val paymentId       : String        = "",
        @SerializedName("price")
        val price           : Int           = 0,
        @SerializedName("priceRial")
        val priceRial       : Long          = 0,
        @SerializedName("ownerName")
        val ownerName       : String        = "",
        @SerializedName("province")
        val province        : String        = "",
        @SerializedName("address")
        val address         : String        = "",
        @SerializedName("postalCode")
        val postalCode      : String        = "",
        @SerializedName("type")
        val type            : String        = "",
        @SerializedName("typeId")
        val typeId          : Int           = 0,
        @SerializedName("currentDate")
        val currentDate         : String        = "",
        @SerializedName("previousDate")
        val previousDate        : String        = "",
        @SerializedName("persianDate")
        val persianDate         : String        = "",
        @SerializedName("extraInfo")
        val extraInfo       : ArrayList<ExtraInfo>  = ArrayList(),
        @SerializedName("billTitle")
        val billTitle       : String        = "",
        @SerializedName("billType")
        val billType        : String        = ""

): Serializable
{
        // Also used by SelnoRelPhone.extraInfo. It must stay Serializable because it is
        // serialized inside those lists.
        data class ExtraInfo(
                @SerializedName("title")
                val title       : String        = "",
                @SerializedName("description")
                val description : String        = ""
        ): Serializable
}
