/*
 * Internet package purchase for a phone number, titled by its operator, with helpers for a Toman
 * price and a flat request map.
 */
package app.model.payment

import app.model.UserPhoneNumber
import app.util.toLatinDigits
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.helper.MobileOperator

data class NetPackageTransactionRequest(
    var operator: String? = "",
    var packageId: String = "",
    var packageName: String = "",
    var mobile: UserPhoneNumber? = null,
    var priceRial: String = "",
    var simType: String = ""
) : TitledItem() {
    override val title: String
        get() = Base.get().getString(R.string.direct_charge_title) + " " + MobileOperator.displayName(
            operator
        )

    /**
     * Integer division truncates, so priceRial "25005" gives "2500"; an empty or non-numeric
     * priceRial makes toInt throw.
     */
    fun priceToman() = (priceRial.toInt() / 10).toString()

    /**
     * A null operator or a missing mobile maps to an empty string.
     */
    fun getMapData() = HashMap<String, String>().apply {
        put("operator", operator ?: "")
        put("packageId", packageId)
        put("mobile", mobile?.phoneNumber?.toLatinDigits() ?: "")
        put("priceRial", priceRial.toLatinDigits())
        put("simType", simType)
    }
}
