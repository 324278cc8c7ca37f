/*
 * Holds one insurance offer read from JSON, with each field mapped by its SerializedName key and
 * given a constructor default of empty string, false, 0 or null when absent. The derived
 * properties below turn fields into display forms: a discount check and discount text from
 * totalDiscountValue, and spannable text for tariff, baseTariff and delayPenalty through
 * formatText. None of them is stored; each is recomputed from the fields on every read.
 */
package insurance.model

import android.text.SpannableStringBuilder
import app.model.account.BaseModel
import app.util.formatText
import com.google.gson.annotations.SerializedName

data class OfferData(
    @SerializedName("companyName")
    val companyName: String = "",
    @SerializedName("indicator")
    val indicator: Number? = null,
    @SerializedName("extraBimebazarDiscountValue")
    val extraBimebazarDiscountValue: Number? = null,
    @SerializedName("discountValue")
    val discountValue: Number? = null,
    @SerializedName("totalDiscountValue")
    val totalDiscountValue: Number? = null,
    @SerializedName("hasActiveAgency")
    val hasActiveAgency: Boolean = false,
    @SerializedName("tariff")
    val tariff: Number? = null,
    @SerializedName("hasInstallmentPayment")
    val hasInstallmentPayment: Boolean = false,
    @SerializedName("baseTariff")
    val baseTariff: Number? = null,
    @SerializedName("discount")
    val discount: Number = 0,
    @SerializedName("cid")
    val cid: String = "",
    @SerializedName("marketShare")
    val marketShare: Number? = null,
    @SerializedName("solvencyLevel")
    val solvencyLevel: Number? = null,
    @SerializedName("companyLogo")
    val companyLogo: String = "",
    @SerializedName("companyUrlName")
    val companyUrlName: String = "",
    @SerializedName("discountAmount")
    val discountAmount: Number? = null,
    @SerializedName("claimCenterNum")
    val claimCenterNum: Number? = null,
    @SerializedName("hasMobileCompensation")
    val hasMobileCompensation: Boolean = false,
    @SerializedName("complaintResponseTime")
    val complaintResponseTime: Number? = null,
    @SerializedName("hasPaymentOnDelivery")
    val hasPaymentOnDelivery: Boolean = false,
    @SerializedName("specialDiscountRate")
    val specialDiscountRate: Number? = null,
    @SerializedName("specialDiscount")
    val specialDiscount: Number? = null,
    @SerializedName("hasInsurerPromotion")
    val hasInsurerPromotion: Boolean = false,
    @SerializedName("hasExpress")
    val hasExpress: Boolean = false,
    @SerializedName("chequeImageRequired")
    val chequeImageRequired: Boolean = false,
    @SerializedName("tax")
    val tax: Number? = null,
    @SerializedName("deliveryOption")
    val deliveryOption: String = "",
    @SerializedName("delay")
    val delay: Number? = null,
    @SerializedName("dailyDelayCost")
    val dailyDelayCost: Number? = null,
    @SerializedName("delayPenalty")
    val delayPenalty: Number? = null,
    @SerializedName("newNoDamageFactor")
    val newNoDamageFactor: Number? = null,
    @SerializedName("newDriverNoDamageFactor")
    val newDriverNoDamageFactor: Number? = null,
    @SerializedName("description")
    val description: String = ""
) : BaseModel() {

    // Only a value whose whole part is 0 gives false, so 0.4 counts as no discount. A null value
    // also gives false.
    val hasTotalDiscount: Boolean
        get() = (totalDiscountValue?.toLong() ?: 0L) != 0.toLong()

    // Joins the number's toString, a space and a fixed currency word, so a value whose toString is
    // 25000 reads "25000 تومان".
    val totalDiscountText: String
        get() = totalDiscountValue.toString() + " " + "تومان"

    // Null when tariff is null, and formatText is then skipped; otherwise the number's string form
    // goes to formatText, which returns the spannable.
    val tariffText: SpannableStringBuilder?
        get() = tariff?.toString()?.formatText()

    // Same null passthrough and formatting as tariffText, applied to baseTariff.
    val baseTariffText: SpannableStringBuilder?
        get() = baseTariff?.toString()?.formatText()

    // Same pattern for delayPenalty; a null penalty yields null text, not an empty span.
    val delayPenaltyText: SpannableStringBuilder?
        get() = delayPenalty?.toString()?.formatText()
}
