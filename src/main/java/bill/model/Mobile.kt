package bill.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * SavedBill reads number as the MOBILE identifier; a missing key leaves it empty.
 */
data class Mobile(
    @field:SerializedName("number") val number: String = "",
    @field:SerializedName("ownerName") val ownerName: String = ""
) : Serializable
