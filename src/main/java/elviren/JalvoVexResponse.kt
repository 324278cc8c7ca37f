/*
 * Gson-mapped response holding an optional Transaction under "data" and a private success flag
 * defaulting to false.
 */
package elviren

import com.google.gson.annotations.SerializedName
import ir.mimelin.android.data.model.api.transaction.Transaction
import app.model.account.BaseModel

data class JalvoVexResponse(
    @SerializedName("data")
    var data: Transaction? = null,

    @SerializedName("success")
    private var isSuccess: Boolean = false,

    ): BaseModel() {
}
