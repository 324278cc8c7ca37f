/*
 * Holds the third-party insurance configuration response that Gson builds from JSON: a success
 * flag plus an optional block of option lists. The SerializedName annotations tie each property to
 * its JSON key. Every constructor parameter has a default, so Kotlin generates a no-argument
 * constructor, and keys missing from the JSON keep false, null or an empty list.
 */
package ir.mimelin.android.data.model.api.insurance.bime_bazaar.thirdparty

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import app.model.account.BaseModel
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.Company
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName

/**
 * The data block is nullable, so callers must check it for null even when isSuccess is true.
 */
data class ThirdPartyConfigResponse(
    @SerializedName("success")
    val isSuccess: Boolean = false,
    @SerializedName("data")
    val `data`: Data? = null
) : BaseModel() {
    /**
     * Keep stops code shrinking from removing or renaming this nested class. Its lists are mutable
     * ArrayLists held in var properties, so code reading them can also change them after parsing.
     */
    @Keep
    data class Data(
        @SerializedName("liabilityPropertyDamage")
        var liabilityPropertyDamage: ArrayList<String> = arrayListOf(),
        @SerializedName("policyTerm")
        var policyTerm: ArrayList<Number> = arrayListOf(),
        @SerializedName("carUsage")
        var carUsages: ArrayList<ValueName> = arrayListOf(),
        @SerializedName("activeCarUsage")
        var activeCarUsage: ArrayList<String> = arrayListOf(),
        @SerializedName("previousCompany")
        var previousCompany: ArrayList<Company> = arrayListOf(),
        @SerializedName("allCompanies")
        var allCompanies: ArrayList<Company> = arrayListOf(),
        @SerializedName("cylinderTypes")
        var cylinderTypes: ArrayList<ValueName> = arrayListOf(),
        @SerializedName("policyStatus")
        var policyStatus: ArrayList<ValueName> = arrayListOf(),
        @SerializedName("driverNoDamageFactor")
        var driverNoDamageFactor: ArrayList<String> = arrayListOf(),
        @SerializedName("noDamageFactor")
        var noDamageFactor: ArrayList<String> = arrayListOf(),
        @SerializedName("states")
        var states: ArrayList<ValueName> = arrayListOf(),
        @SerializedName("serviceTypes")
        var serviceTypes: ArrayList<ValueName> = arrayListOf()
    ) : BaseModel()
}
