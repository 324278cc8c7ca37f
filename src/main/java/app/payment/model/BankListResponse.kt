/*
 * Describes a bank-list reply in which each entry names its provider as a string, which
 * BankProvider.fromName turns into an enum constant.
 */
package app.payment.model

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName

data class BankListResponse(
        @SerializedName("data")
        val data: List<Bank> = emptyList(),
        @SerializedName("success")
        val success: Boolean = false,
        @SerializedName("info")
        val info: String? = null
) : BaseModel() {
    /**
     * Apart from the four var fields, entries are read-only; a JSON key that is absent keeps its
     * default, so provider becomes the text UNKNOWN.
     */
    data class Bank(
            @SerializedName("provider")
            val provider: String = BankProvider.UNKNOWN.name,
            @SerializedName("bankPan")
            val bankPan: List<String> = emptyList(),
            @SerializedName("bankNameFa")
            val bankNameFa: String? = null,
            @SerializedName("bankNameEn")
            val bankNameEn: String? = null,
            @SerializedName("bankLogo")
            val bankLogo: String? = null,
            @SerializedName("bankURL")
            val bankURL: String? = null,
            @SerializedName("isSoon")
            val isSoon: Boolean? = null,
            @SerializedName("isSelected")
            var isSelected: Boolean = false,
            @SerializedName("isLoading")
            var isLoading: Boolean = false,
            @SerializedName("temporarilyDisabled")
            var isTemporarilyDisabled: Boolean = false) : BaseModel()

    enum class BankProvider(value: String) {
        INTERNAL("internal"),
        PARSIANMPG("parsianMPG"),
        IRANKISHMPG("pelvolorMPG"),
        UNKNOWN("unknown");

        companion object {
            /**
             * Matches the upper-cased name against constant names, not the constructor strings:
             * parsianMPG gives PARSIANMPG, the default UNKNOWN gives UNKNOWN, and a name with no
             * matching constant makes valueOf throw IllegalArgumentException.
             */
            fun fromName(name: String) = BankProvider.valueOf(name.uppercase())
        }
    }
}
