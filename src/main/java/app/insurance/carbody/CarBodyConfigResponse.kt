/*
 * Gson-mapped car-body insurance configuration from the server. It holds a nullable success flag
 * and a Data payload of option lists: usages, active usages, several company lists, states, policy
 * statuses, previous companies, two cover lists and two year lists, plus one flag. Both classes
 * extend BaseModel.
 */
package app.insurance.carbody

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.Company
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName

/**
 * Both fields are nullable and default to null, so callers must check success and data before
 * reading the lists.
 */
data class CarBodyConfigResponse(
    @SerializedName("data") val data: Data? = null,
    @SerializedName("success") val success: Boolean? = null
) : BaseModel() {

    /**
     * Every list defaults to an empty ArrayList and the flag defaults to false, so a Data built
     * without arguments contains no nulls; policyStatus and previousCompany use the Company type
     * like the company lists.
     */
    data class Data(
        @SerializedName("carUsage") val carUsage: ArrayList<ValueName> = arrayListOf(),
        @SerializedName("activeCarUsage") val activeCarUsage: ArrayList<String> = arrayListOf(),
        @SerializedName("companies") val companies: ArrayList<Company> = arrayListOf(),
        @SerializedName("carbodyYearsWithoutIncident") val carbodyYearsWithoutIncident: ArrayList<Int> = arrayListOf(),
        @SerializedName("thirdpartyYearsWithoutIncident") val thirdpartyYearsWithoutIncident: ArrayList<Int> = arrayListOf(),
        @SerializedName("isThirdpartyCompanyRequiredForCarbody") val isThirdpartyCompanyRequiredForCarbody: Boolean = false,
        @SerializedName("thirdpartyCompanies") val thirdpartyCompanies: ArrayList<Company> = arrayListOf(),
        @SerializedName("lifeCompanies") val lifeCompanies: ArrayList<Company> = arrayListOf(),
        @SerializedName("allCompanies") val allCompanies: ArrayList<Company> = arrayListOf(),
        @SerializedName("policyStatus") val policyStatus: ArrayList<Company> = arrayListOf(),
        @SerializedName("states") val states: ArrayList<ValueName> = arrayListOf(),
        @SerializedName("previousCompany") val previousCompany: ArrayList<Company> = arrayListOf(),
        @SerializedName("priceFluctuationCovers") val priceFluctuationCovers: ArrayList<ValueName> = arrayListOf(),
        @SerializedName("partsTheftCovers") val partsTheftCovers: ArrayList<ValueName> = arrayListOf()
    ) : BaseModel() {
        /** The counts of years without a car-body claim, in the order the server sends them. */
        fun startYears() = carbodyYearsWithoutIncident
    }
}
