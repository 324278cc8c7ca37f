package bill.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * SavedBill reads billId as the ELECTRICITY identifier; a missing key leaves it empty.
 */
data class Electricity(
    @field:SerializedName("billId") val billId: String = "",
    @field:SerializedName("address") val address: String = ""
) : Serializable
