package bill.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * SavedBill reads number as the LANDLINE identifier; a missing key leaves it empty.
 */
data class Landline(
    @field:SerializedName("number") val number: String = ""
) : Serializable
