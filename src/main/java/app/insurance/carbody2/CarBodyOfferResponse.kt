/*
 * Models the JSON reply that lists car body insurance offers, one entry per company, for Gson to
 * fill through the SerializedName keys. Every constructor parameter has a default, so Kotlin also
 * generates a no-argument constructor, and a key missing from the JSON leaves its field null or,
 * for the list, empty. Callers read the public fields of each offer directly. Money fields are
 * shown through the format helpers, which turn an integer amount into text with asRialToman.
 */
package app.insurance.carbody2

import app.model.account.BaseModel
import app.util.asRialToman
import com.google.gson.annotations.SerializedName

/**
 * Top-level reply. The data list defaults to a new empty ArrayList, so code that loops over the
 * offers sees zero items rather than null when the key is absent. The success flag is private, so
 * only code inside this class can read it.
 */
data class CarBodyOfferResponse(
    @SerializedName("data")
    val data: ArrayList<Data> = arrayListOf(),
    @SerializedName("success")
    private val isSuccess: Boolean? = null
) : BaseModel() {

    /**
     * One company's offer. Only the public fields (name, logo, URL name, tariff, ratings and
     * counts) can be read outside the class. The private ones, such as baseTariff, can be reached
     * only through the helpers below.
     */
    data class Data(
        @SerializedName("indicator")
        private val indicator: Int? = null,
        @SerializedName("claimCenterNum")
        private val claimCenterNum: Int? = null,
        @SerializedName("popupDescription")
        private val popupDescription: List<Any?>? = null,
        @SerializedName("companyName")
        val companyName: String? = null,
        @SerializedName("discount")
        private val discount: Double? = null,
        @SerializedName("discountAmount")
        private val discountAmount: Int? = null,
        @SerializedName("description")
        private val description: String? = null,
        @SerializedName("extraBimebazarDiscountValue")
        private val extraBimebazarDiscountValue: Int? = null,
        @SerializedName("chequeImageRequired")
        private val chequeImageRequired: Boolean? = null,
        @SerializedName("hasInsurerPromotion")
        private val hasInsurerPromotion: Boolean? = null,
        @SerializedName("marketShare")
        val marketShare: Int? = null,
        @SerializedName("hasCarbodyProvinces")
        private val hasCarbodyProvinces: Boolean? = null,
        @SerializedName("tariff")
        val tariff: Int? = null,
        @SerializedName("hasMobileCompensation")
        private val hasMobileCompensation: Boolean? = null,
        @SerializedName("companyUrlName")
        val companyUrlName: String? = null,
        @SerializedName("hasPaymentOnDelivery")
        private val hasPaymentOnDelivery: Boolean? = null,
        @SerializedName("solvencyLevel")
        val solvencyLevel: Int? = null,
        @SerializedName("companyLogo")
        val companyLogo: String? = null,
        @SerializedName("complaintResponseTime")
        val complaintResponseTime: Int? = null,
        @SerializedName("hasExpress")
        private val hasExpress: String? = null,
        @SerializedName("tax")
        private val tax: Int? = null,
        @SerializedName("hasInstallmentPayment")
        private val hasInstallmentPayment: Boolean? = null,
        @SerializedName("hasActiveAgency")
        private val hasActiveAgency: Boolean? = null,
        @SerializedName("totalDiscountValue")
        val totalDiscountValue: Int? = null,
        @SerializedName("specialDiscount")
        private val specialDiscount: Int? = null,
        @SerializedName("discountValue")
        private val discountValue: Int? = null,
        @SerializedName("deliveryOption")
        private val deliveryOption: String? = null,
        @SerializedName("baseTariff")
        private val baseTariff: Int? = null,
        @SerializedName("specialDiscountRate")
        private val specialDiscountRate: Int? = null,
        @SerializedName("cid")
        private val cid: String? = null,
        @SerializedName("satisfactionRate")
        val satisfactionRate: String? = null,
        @SerializedName("solvencyRate")
        private val solvencyRate: Int? = null,
        @SerializedName("installmentTariff")
        private val installmentTariff: Int? = null,
        @SerializedName("faqUrl")
        private val faqUrl: String? = null,
        @SerializedName("complaintOverShareRatio")
        private val complaintOverShareRatio: Int? = null,
        @SerializedName("branchesNum")
        private val branchesNum: Int? = null,
        @SerializedName("agentsNum")
        val agentsNum: Int? = null,
        @SerializedName("installment")
        private val installment: Installment? = null,
        @SerializedName("companyNameDetail")
        private val companyNameDetail: String? = null
    ) : BaseModel() {

        // True only for a known nonzero total discount (a missing value counts as false).
        fun hasTotalDiscount(): Boolean {
            // Examples: 0 gives false, 1500 gives true, null gives false.
            return (totalDiscountValue?.toLong() ?: 0L) != 0L
        }

        // Formats the private baseTariff: an amount of 250000 becomes the string "250000" and then
        // goes through asRialToman. A null amount gives null through the safe calls, and
        // asRialToman is never called.
        fun formatBaseTariff() = baseTariff?.toString()?.asRialToman()

        // Formats tariff the same way, so a missing tariff gives null rather than text.
        fun formatTariff() = tariff?.toString()?.asRialToman()

        // Gives the same result as formatTariff, because it reads the same tariff field through
        // the same call chain.
        fun formatTariffValue() = tariff?.toString()?.asRialToman()

        // Formats totalDiscountValue, returning null when it is absent. A zero value still yields
        // formatted text, so callers that want to show only a real discount check hasTotalDiscount
        // first.
        fun formatTotalDiscountValue() =
            totalDiscountValue?.toString()?.asRialToman()

    }

    /**
     * Installment terms attached to an offer through Data.installment. Its fields are private, and
     * dues keeps untyped elements as Gson parsed them.
     */
    data class Installment(
        @SerializedName("dues")
        private val dues: List<Any>? = null,
        @SerializedName("description")
        private val description: String? = null,
        @SerializedName("tariff")
        private val tariff: Int? = null
    ) : BaseModel()
}
