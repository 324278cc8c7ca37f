/*
 * Gson-mapped envelope for a bills response: a success flag plus an optional payload holding the
 * list of saved bills.
 */
package bill.model

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class BillResponse(
    @field:SerializedName("success") val isSuccess: Boolean = false,
    @field:SerializedName("data") val data: BillData? = null
): BaseModel() {
    class BillData(
        @field:SerializedName("bills") val bills: ArrayList<SavedBill> = arrayListOf()
    ) : Serializable
}
