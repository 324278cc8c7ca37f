/*
 * Models one wallet ledger entry from the server and derives display values from it: a formatted
 * time, a text suffix naming the counterparty, a color and an icon resource. The derived values
 * are getters, so each read recomputes them from info, transaction and user. The text values are
 * resolved through the Base application context's string resources.
 */
package app.model

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import app.util.AppHelper
import com.google.gson.annotations.SerializedName
import ir.mimelin.android.Base
import ir.mimelin.android.R
import java.io.Serializable

data class WalletItem(
    @SerializedName("info") val info: WalletInfo? = null,
    @SerializedName("transaction") val transaction: Transaction2? = null,
    @SerializedName("user") val user: User? = null,
) : Serializable {

    /**
     * Falls back to the string "0" when info or its issuedAt is missing, so formatTimestamp always
     * receives a value.
     */
    val formattedIssuedAt: String
        get() = AppHelper.formatTimestamp(info?.issuedAt ?: "0")

    /**
     * Only the listed english transaction types produce text. Any other type, or a missing
     * transaction, returns an empty string.
     */
    val description: String
        get() {
            var des = ""
            transaction?.typeName?.let { typeName ->
                when (typeName.english) {
                    "withdrawal", "airlineTicket", "addCredit", "bill", "shop", "mobileInternetPackage", "insurance", "topup", "charity" -> {
                        val typeNamePersian = typeName.persian
                        var des2 = ""
                        // A null user is not treated as self, so it takes the paymentToPerson text
                        // with "-" in place of the phone.
                        val des3 = if (user?.isSelf == true) Base.getInstance().applicationContext.getString(R.string.paymentToYour)
                        else Base.getInstance().applicationContext.getString(R.string.paymentToPerson, user?.phone ?: "-")

                        // The refer id part is added only for another person's entry with a
                        // non-empty refer id. For example, a self payment yields " - " followed by
                        // the paymentToYour text.
                        user?.let { user ->
                            if(user.referId != null && user.referId != "" && !user.isSelf)
                                des2 = Base.getInstance().applicationContext.getString(R.string.referIdValue, user.referId)
                        }
                        des = " $des2 - $des3"
                    }
                }
            }
            return des
        }

    val colorRes: Int
        @ColorRes
        get() = if (info == null) 2131099786 else when (info.amountRial ?: 0 < 0) {
            true -> R.color.status_disabled
            else -> R.color.status_active
        }

    val iconRes: Int
        @DrawableRes
        get() {
            var icon = 0
            // A missing info, an unlisted info type, or a profit entry with an unlisted or missing
            // transaction type all leave 0, meaning no drawable.
            info?.let { info ->
                icon = when (info.type) {
                    "blockCredit", "decreaseCreditByAdmin", "addCreditByAdmin" -> R.drawable.img_in_progress
                    "unblockCredit" -> R.drawable.img_cancelled
                    "profit" -> {
                        val typeName = transaction?.typeName?.english
                        when (typeName) {
                            "moneyTransfer" -> R.drawable.img_transfer
                            "withdrawal" -> R.drawable.img_bank_icon
                            "addCredit" -> R.drawable.ic_wallet_cash_in_24
                            "mobileInternetPackage" -> R.drawable.img_communication
                            "topup" -> R.drawable.img_topup
                            "bill" -> R.drawable.img_report
                            "insurance" -> R.drawable.img_insurance
                            "charity" -> R.drawable.img_charity
                            "shop" -> R.drawable.img_shop
                            "airlineTicket" -> R.drawable.img_airline
                            else -> 0
                        }
                    }
                    else -> 0
                }
            }
            return icon
        }

    /**
     * Declared in the body, so it is left out of equals, hashCode, toString and copy, and it
     * starts at 1 on every construction.
     */
    var state: Int = 1
    
    data class Transaction2(
        @SerializedName("typeName") val typeName: TypeName
    ) : Serializable {
        data class TypeName(
            @SerializedName("english") val english: String,
            @SerializedName("persian") val persian: String
        ) : Serializable
    }

    data class User(
        @SerializedName("phone") val phone: String,
        @SerializedName("referId") val referId: String,
        @SerializedName("self") private val self: Boolean
    ) : Serializable {
        /**
         * Exposes the private self flag read from the JSON key self.
         */
        val isSelf: Boolean
            get() = self
    }

    data class WalletInfo(
        @SerializedName("amountRial") val amountRial: Int? = null,
        @SerializedName("type") val type: String? = null,
        @SerializedName("persianDescription") val persianDescription: String? = null,
        @SerializedName("issuedAt") val issuedAt: String? = null,
        @SerializedName("title") val title: String? = null,
    ) : Serializable
}
