/*
 * Holds a bank-list reply as Gson reads it: a success flag, an info string and an optional list of
 * Data entries, one per bank.
 */
package app.payment.model

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName

data class AvailableBankResponse(
    @SerializedName("success")
    var isSuccess: Boolean = false,
    @SerializedName("data")
    var data: List<Data>? = null,
    @SerializedName("info")
    var info: String = ""
) : BaseModel() {
    /**
     * The JSON key bankPan maps to the plural list bankPans, and only bankUrl is read-only, while
     * the other fields stay var.
     */
    data class Data(
        @SerializedName("bankNameEn")
        var bankNameEn: String = "",
        @SerializedName("bankNameFa")
        var bankNameFa: String = "",
        @SerializedName("bankPan")
        var bankPans: List<String> = emptyList(),
        @SerializedName("bankLogo")
        var bankLogo: String = "",
        @SerializedName("bankURL")
        val bankUrl: String = "",
        @SerializedName("isMPL")
        var isMPL: Boolean = false
    ) : BaseModel()
}
