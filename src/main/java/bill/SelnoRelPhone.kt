/*
 * Describes a phone bill as received in JSON, with ids, amounts, type, description and extra title
 * and description pairs of the water bill's ExtraInfo type.
 */
package bill

import com.google.gson.annotations.SerializedName
import ir.mimelin.android.helper.MobileOperator
import java.io.Serializable

/**
 * Every field has a default, so missing JSON fields become empty or zero.
 */
data class SelnoRelPhone(
        @SerializedName("billId")
        val billId          : String                = "",
        @SerializedName("paymentId")
        val paymentId       : String                = "",
        @SerializedName("price")
        val price           : Int                   = 0,
        @SerializedName("priceRial")
        val priceRial       : Int                   = 0,
        @SerializedName("type")
        val type            : String                = "",
        @SerializedName("typeId")
        val typeId          : Int                   = 0,
        @SerializedName("persianDescription")
        val persianDescription  : String                = "",
        @SerializedName("extraInfo")
        val extraInfo       : ArrayList<BillWater.ExtraInfo>  = ArrayList()
): Serializable {

    /**
     * Declared in the class body, not the constructor, so it is left out of equals, hashCode,
     * toString and copy, and starts as null.
     */
    var helper: MobileOperator? = null

}
