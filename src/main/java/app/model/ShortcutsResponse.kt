/*
 * Gson-mapped shortcuts reply: a success flag and an optional data block whose shortcuts list
 * holds Transaction entries.
 */
package app.model

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName
import ir.mimelin.android.data.model.api.transaction.Transaction

data class ShortcutsResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("data") val data: Data? = null
) : BaseModel() {
    /**
     * When data is present but has no shortcuts key, the list starts empty.
     */
    data class Data(
        @SerializedName("shortcuts") val shortcuts: java.util.ArrayList<Transaction> = java.util.ArrayList()
    )
}
