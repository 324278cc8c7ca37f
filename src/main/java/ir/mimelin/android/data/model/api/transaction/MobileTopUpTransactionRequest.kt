/*
 * Models a mobile top-up request and produces both its display text and the form fields sent for
 * it. The title getter picks a localized label: a direct charge maps its type string to a charge
 * title, while a non-direct one shows a charge label plus the operator's Persian name. getMapData
 * turns the fields into a string map. It adds type and mobile only for direct charges, and
 * transferredTo only when it is set.
 */
package ir.mimelin.android.data.model.api.transaction

import androidx.annotation.Keep
import app.model.payment.TitledItem
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.helper.MobileOperator
import ir.mimelin.android.helper.MobileOperator.ChargeType
import app.model.UserPhoneNumber
import app.util.toLatinDigits

@Keep
data class MobileTopUpTransactionRequest(
    var operator: String? = "",
    var mobile: UserPhoneNumber? = null,
    var priceRial: String = "",
    var transferredTo: String = "",
    var isDirect: Boolean = false,
    var type: String? = "",
    var themeId: Int = R.style.AppTheme_Catcorp,
    var isFCM: Boolean = false,
) : TitledItem() {
    
    override val title: String
        get() = if (this.isDirect) {
            // A type string that matches no known ChargeType falls through to a generic label
            // ending in two dots.
            when (type) {
                ChargeType.AMAZING_IRANCELL.value -> Base.get()
                    .getString(ChargeType.AMAZING_IRANCELL.chargeTitle)
                ChargeType.AMAZING_RIGHTEL.value -> Base.get()
                    .getString(ChargeType.AMAZING_RIGHTEL.chargeTitle)
                ChargeType.LADIES.value -> Base.get()
                    .getString(ChargeType.LADIES.chargeTitle)
                ChargeType.YOUNG.value -> Base.get()
                    .getString(ChargeType.YOUNG.chargeTitle)
                ChargeType.IRANCELL_POSTPAID_BILL.value -> Base.get().getString(ChargeType.IRANCELL_POSTPAID_BILL.chargeTitle)
                ChargeType.NORMAL.value -> Base.get().getString(R.string.elvaRex) + " ${MobileOperator.getPersianName(operator)}"
                else -> Base.get().getString(R.string.onlineInternationalPayment) + ".."
            }
        } else {
            Base.get().getString(R.string.charge) + " ${MobileOperator.getPersianName(operator)}"
        }

    /**
     * Converts rials to tomans by integer division by ten, so "12345" gives "1234". A non-numeric
     * amount makes toInt throw NumberFormatException.
     */
    fun priceToman(): String = if (priceRial.isNotEmpty()) "${priceRial.toInt() / 10}" else ""


    fun transportStatus(): String =
        if (transferredTo == "") "-" else Base.get()
            .getString(R.string.transferredTo, MobileOperator.getPersianName(transferredTo))

    
    fun getMapData(): Map<String, String> = HashMap<String, String>().apply {
        this["operator"] = operator?:""
        this["priceRial"] = priceRial.toLatinDigits()
        this["isdirect"] = isDirect.toString()
        if (isDirect)
            // A direct request with a null type throws here.
            this["type"] = type!!
        
        if (transferredTo != "")
            this["transferredTo"] = transferredTo
        
        if (isDirect)
            this["mobile"] = mobile?.phoneNumber?.toLatinDigits() ?: ""
    }
}
