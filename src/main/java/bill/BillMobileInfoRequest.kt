/*
 * Models a mobile or landline bill payment request. The title is chosen from the kind of phone
 * number. mapData turns the bill id, payment id, price and phone into a string map, with digits
 * passed through toLatinDigits.
 */
package bill

import app.model.payment.TitledItem
import app.util.AppHelper
import app.util.toLatinDigits
import response.BillInfo
import com.google.gson.annotations.SerializedName
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.helper.MobileOperator

data class BillMobileInfoRequest(

        @SerializedName("phone")
        var phone: String,

        @SerializedName("mBillInfo")
        var billInfo: BillInfo? = null,

        @SerializedName("priceRial")
        var priceRial: String,

        @SerializedName("transferredTo")
        val transferredTo: String = ""

) : TitledItem() {

    /**
     * The mobile check runs first, then the landline check, and anything else gets the generic
     * title. A number matching both checks gets the mobile title.
     */
    override val title: String
        get() = if (AppHelper.isMobilePhone(phone)) Base.get().getString(R.string.paying_mobile_bill) else if (AppHelper.isLandline(phone)) Base.get().getString(R.string.paying_telephone_bill) else Base.get().getString(R.string.paying_the_bill)

    val mapData: Map<String, String>
        get() {
            val mapData = HashMap<String, String>()
            // A null billInfo or a null id becomes an empty string, so all four keys are always
            // present.
            mapData["billid"] = billInfo?.billId?.toLatinDigits() ?: ""
            mapData["paymentid"] = billInfo?.paymentId?.toLatinDigits() ?: ""
            mapData["priceRial"] = priceRial.toLatinDigits()
            mapData["phone"] = phone.toLatinDigits()

            return mapData
        }

    fun transportStatus(): String {
        // Only an exactly empty transferredTo returns the fixed literal. Any other value goes
        // through MobileOperator.persianName into the transfer_available_to format.
        if (transferredTo == "") return "ترابرد نشده"
        return Base.get().getString(R.string.transfer_available_to, MobileOperator.persianName(transferredTo))
    }

}
