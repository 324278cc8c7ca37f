/*
 * Vehicle details; vinNumber has no SerializedName, so Gson matches it by its field name.
 */
package bill.model

import com.google.gson.annotations.SerializedName

data class Vehicle(
    @field:SerializedName("carCardNumber") val carCardNumber: String = "",
    var vinNumber: String = ""
)
