/*
 * Turns a third-party insurance quote form into the flat string map that is sent to the offer
 * request. Nested values are reduced to one string each: brand and model by English name, option
 * lists by value, and the previous insurer by URL name. Each field is nullable and mutable, so the
 * form can be filled in step by step. The policy status decides whether the claim-history fields
 * go into the map at all, and isNewOrWithoutPolicy gives the same answer to callers.
 */
package insurance.model

import android.text.SpannableStringBuilder

import app.util.toSpannableBuilder

import com.google.gson.annotations.SerializedName

import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.Company
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName

import app.booking.Car
import app.booking.CarModel

import app.model.account.BaseModel

data class ThirdPartyOfferRequest(
    @SerializedName("carBrand") var carBrand: Car? = null,
    @SerializedName("carModel") var carModel: CarModel? = null,
    @SerializedName("carProductionYear") var carProductionYear: ValueName? = null,
    @SerializedName("carUsage") var carUsage: ValueName? = null,
    @SerializedName("liabilityPropertyDamage") var liabilityPropertyDamage: String? = null,
    @SerializedName("policyTerm") var policyTerm: ValueName? = null,
    @SerializedName("policyStatus") var policyStatus: ValueName? = null, // new, without, ...
    @SerializedName("lastPolicyExpDate") var lastPolicyExpDate: String? = null,
    @SerializedName("previousCompany") var previousCompany: Company? = null, // sent only if policy status is neither new nor without
    @SerializedName("lastPolicyStartDate") var lastPolicyStartDate: String? = null,
    @SerializedName("noDamageFactor") var noDamageFactor: ValueName? = null, // نقش خسارت
    @SerializedName("driverNoDamageFactor") var driverNoDamageFactor: ValueName? = null, // نقش خسارت راننده
    @SerializedName("lifeDamageCount") var lifeDamageCount: String? = null, // تعداد خسارت جانی خودرو
    @SerializedName("driverDamageCount") var driverDamageCount: String? = null, // تعداد خسارت جانی راننده
    @SerializedName("propertyDamageCount") var propertyDamageCount: String? = null, // تعداد خسارت مالی خودرو
    @SerializedName("ownerChange") var ownerChange: Boolean? = null, // تغییر مالک
) : BaseModel() {

    /**
     * Display form of the liability amount, rebuilt from liabilityPropertyDamage on every read.
     */
    val liabilityPropertyDamageText: SpannableStringBuilder
        get() = liabilityPropertyDamage.toString().toSpannableBuilder()

    /**
     * Leaves out any optional field that is null. The expiry date is always written, using a fixed
     * fallback when unset.
     */
    fun toMap(): Map<String, String> =
        hashMapOf<String, String>().apply {
            carBrand?.let { put("carBrand", it.nameEn) }
            carModel?.nameEn?.let { put("carModel", it) }
            carProductionYear?.let { put("carProductionYear", it.value) }
            carUsage?.let { put("carUsage", it.value) }
            liabilityPropertyDamage?.let { put("liabilityPropertyDamage", it) }
            policyStatus?.let { put("policyStatus", it.value) }
            policyTerm?.let { put("policyTerm", it.value) }
            put("lastPolicyExpDate", lastPolicyExpDate ?: "1399-4-6")

            // A null status also passes this test, so a form with no status still sends the
            // history fields with their defaults.
            if (policyStatus?.value != "new" && policyStatus?.value != "without") {
                previousCompany?.let { put("previousCompany", it.urlName) }
                put("lastPolicyStartDate", lastPolicyStartDate ?: "1399-4-6")
                // A value of "0.0" is normalized to "0" and null becomes "0", while a value such
                // as "0.5" passes through unchanged.
                put(
                    "noDamageFactor",
                    if (noDamageFactor?.value == "0.0") "0" else noDamageFactor?.value ?: "0"
                )
                put(
                    "driverNoDamageFactor",
                    if (driverNoDamageFactor?.value == "0.0") "0" else driverNoDamageFactor?.value
                        ?: "0"
                )
                // Missing damage counts are sent as "0" rather than left out.
                put("lifeDamageCount", lifeDamageCount ?: "0")
                put("driverDamageCount", driverDamageCount ?: "0")
                put("propertyDamageCount", propertyDamageCount ?: "0")
            }
        }

    /**
     * This is the opposite of the test in toMap, so it returns false when no status is set.
     */
    fun isNewOrWithoutPolicy() =
        policyStatus?.value == "new" || policyStatus?.value == "without"
}
