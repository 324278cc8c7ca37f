/*
 * Holds one saved bank account (IBAN, owner name, bank) as a Room row in `user_iban` and as a Gson
 * object. It turns bank data into readable text through string arrays from the app resources.
 * `bankNameFa` maps the stored English bank name to the Persian entry at the same index.
 * `bankNameFromSheba` maps a code taken from the IBAN to an English bank name. Both depend on
 * `bank_list_en`, `bank_list_fa` and `sheba_code` keeping the same order.
 */
package app.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import com.google.gson.annotations.SerializedName
import ir.mimelin.android.Base
import ir.mimelin.android.R
import java.io.Serializable

@Entity(tableName = "user_iban")
class IbanInfo @Ignore constructor(iban: String, firstName: String, lastName: String, bank: String) : Serializable {

    @SerializedName("verified")
    @ColumnInfo(name = "verified")
    var verified: Boolean = false

    @SerializedName("iban")
    @ColumnInfo(name = "iban")
    var iban = iban

    @SerializedName("fname")
    @ColumnInfo(name = "first_name")
    var firstName = firstName

    @SerializedName("lname")
    @ColumnInfo(name = "last_name")
    var lastName = lastName

    @SerializedName("bank")
    @ColumnInfo(name = "bank")
    var bank = bank

    fun getFullName() = "$firstName $lastName"

    fun describe() = "${getFullName()}\n" +
            "$bankNameFa\n" +
            iban

    val ibanWithoutPrefix: String
        get() {
            // Strips the first two characters, so "IR1234" gives "1234"; a value of two characters
            // or fewer gives "".
            return if (iban.length > 2) iban.substring(2) else ""
        }

    val bankNameFa: String
        get() {
            val banksEn = Base.get().resources.getStringArray(R.array.bank_list_en)
            // `indexOf` returns -1 when `bank` is not in the English list, which fails the range
            // check and yields "error".
            val index = banksEn.toList().indexOf(bank)
            if (index in banksEn.indices) {
                return Base.get().resources.getStringArray(R.array.bank_list_fa)[index]
            } else {
                return "error"
            }
        }

    companion object {

        fun bankNameFromSheba(sheba: String): String? {

            // Reads three characters at a fixed offset. With the "IR" prefix, "IR12345678" gives
            // "345"; without it, "12345678" gives "345" as well. Input shorter than 7 (or 5)
            // characters throws StringIndexOutOfBoundsException.
            val code = if (sheba.startsWith("IR")) sheba.substring(4, 7) else sheba.substring(2, 5)

            val codes = Base.get().resources.getStringArray(R.array.sheba_code)
            val index = codes.toList().indexOf(code)
            // An unknown code returns null; a match picks the English bank name at the same index
            // as the code.
            return if (index in codes.indices) Base.get().resources.getStringArray(R.array.bank_list_en)[index]
            else null
        }

    }
}
