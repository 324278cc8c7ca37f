/*
 * Traffic-fine details; SavedBill shows carCardNumber as the identifier for TICKET bills.
 */
package bill.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TrafficFines(
    @field:SerializedName("carCardNumber") val carCardNumber: String = ""
) : Serializable
