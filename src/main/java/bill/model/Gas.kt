package bill.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * SavedBill reads billId as the GAS identifier; a missing key leaves it empty.
 */
data class Gas(
    @field:SerializedName("billId") val billId: String = "",
    @field:SerializedName("address") val address: String = ""
) : Serializable
