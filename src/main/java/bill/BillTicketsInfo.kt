/*
 * Holds the traffic-ticket totals for one plate number and its ticket list. Every field has a
 * default, so a missing JSON field yields zero or empty.
 */
package bill

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BillTicketsInfo(
        @SerializedName("totalRial")
        val totalRial       : Int                   = 0,
        @SerializedName("totalToman")
        val totalToman      : Int                   = 0,
        @SerializedName("plateNumber")
        val plateNumber     : String                = "",
        @SerializedName("tickets")
        val tickets         : ArrayList<Ticket>     = ArrayList()

) : Serializable
