/*
 * Gson fills each property of this model from the JSON key named in its SerializedName. Every
 * property is nullable with a null default, so a missing key leaves that property null instead of
 * failing. The nested details, invoice, company, policy holder and car model are each parsed into
 * their own types, so one transaction payload yields the whole tree.
 */
package app.booking

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.body.initialize.ImageField
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.Company

/**
 * The insurance part of a transaction's details.
 */
data class Insurance(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("details")
    val details: InsuranceDetails? = null,
    @SerializedName("insuranceType")
    val insuranceType: String? = null,
    @SerializedName("insuranceStatus")
    val insuranceStatus: String? = null,
    @SerializedName("invoice")
    val invoice: Invoice? = null,
    @SerializedName("delivery")
    val delivery: String? = null
) : BaseModel() {

    /**
     * price is a Long and code an Int. manufactureYear, durationMonths and commitmentCount are
     * typed only as Number, so callers must convert them, for example with toInt(), before doing
     * arithmetic.
     */
    data class InsuranceDetails(
        @SerializedName("code")
        val code: Int? = null,
        @SerializedName("company")
        val company: Company? = null,
        @SerializedName("price")
        val price: Long? = null,
        @SerializedName("policyHolder")
        val policyHolder: PolicyHolder? = null,
        @SerializedName("usage")
        val usage: String? = null,
        @SerializedName("carModel")
        val carModel: CarModel? = null,
        @SerializedName("manufactureYear")
        val manufactureYear: Number? = null,
        @SerializedName("durationMonths")
        val durationMonths: Number? = null,
        @SerializedName("commitmentCount")
        val commitmentCount: Number? = null,
        @SerializedName("imageFields")
        val imageFields: List<ImageField>? = null
    ) : BaseModel()
}
