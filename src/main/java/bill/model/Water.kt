/*
 * Water bill details; its billId is what SavedBill shows for WATER bills.
 */
package bill.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Water(
    @field:SerializedName("billId") val billId:String = ""
) : Serializable
