/*
 * Gson-mapped wallet detail response whose nested data wraps a list of wallet items; success
 * defaults to false and data to null when absent.
 */
package app.model

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName

data class WalletDetailResponse(

    @SerializedName("success")
    var success: Boolean = false,

    @SerializedName("data")
    var data: Data? = null
) : BaseModel() {

    override fun toString(): String {
        return "WalletDetailResponse(success=$success, data=$data)"
    }

    data class Data(
        @SerializedName("walletDetails") val walletDetails: ArrayList<WalletItem> = arrayListOf(),
    )

}
