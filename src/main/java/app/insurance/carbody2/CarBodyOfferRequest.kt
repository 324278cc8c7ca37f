/*
 * Holds a car-body insurance offer request as mutable, Gson-named fields and converts it for
 * sending and for display. toMap flattens the fields into string pairs, taking the value of
 * ValueName fields, the urlName of Company fields and the nameEn of the car fields. selected reads
 * three of the fields back as one previous-policy choice, and the two text methods format the
 * money strings with toPriceSpannable. Each method reads the fields' current values, so the fields
 * may be set in any order before a call.
 */
package app.insurance.carbody2

import android.text.SpannableStringBuilder
import app.booking.Car
import app.booking.CarModel
import app.util.toPriceSpannable
import com.google.gson.annotations.SerializedName
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.Company
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName

/**
 * Every field has a default, so an empty instance is valid and can be filled in step by step. The
 * JvmName getters give Java callers isCarIsNew and isHasPreviousPolicy.
 */
data class CarBodyOfferRequest(
        @SerializedName("carBrand") var carBrand: Car? = null,
        @SerializedName("carProductionYear") var carProductionYear: ValueName? = null,
        @SerializedName("thirdPartyCompany") var thirdPartyCompany: Company? = null,
        @SerializedName("carAccessoriesValue") var carAccessoriesValue: String? = null,
        @SerializedName("coverNaturalDisasters") var coverNaturalDisasters: Boolean = false,
        @SerializedName("discountThirdParty") var discountThirdParty: ValueName? = null,
        @SerializedName("carIsImported") var carIsImported: Boolean = false,
        @SerializedName("carIsNew") @get:JvmName("isCarIsNew") var carIsNew: Boolean = false,
        @SerializedName("carType") var carType: ValueName? = null,
        @SerializedName("lifeCompany") var lifeCompany: Company? = null,
        @SerializedName("coverTheftOfParts") var coverTheftOfParts: String = "0",
        @SerializedName("hasPreviousPolicy") @get:JvmName("isHasPreviousPolicy") var hasPreviousPolicy: Boolean = false,
        @SerializedName("coverChemical") var coverChemical: Boolean = false,
        @SerializedName("carProductionMonth") var carProductionMonth: ValueName? = null,
        @SerializedName("discountType") var discountType: String? = null,
        @SerializedName("coverGlassBreak") var coverGlassBreak: Boolean = false,
        @SerializedName("carModel") var carModel: CarModel? = null,
        @SerializedName("carValue") var carValue: String? = null,
        @SerializedName("carBodyNoDamageYears") var carBodyNoDamageYears: ValueName? = null,
        @SerializedName("coverTransportation") var coverTransportation: Boolean = false,
        @SerializedName("coverPriceFluctuation") var coverPriceFluctuation: String? = null,
        @SerializedName("carUsage") var carUsage: ValueName? = null,
        @SerializedName("discountSelected") var discountSelected: Boolean = false,
        @SerializedName("optionBSelected") var optionBSelected: Boolean = false,
        @SerializedName("optionCSelected") var optionCSelected: Boolean = false,
        @SerializedName("optionDSelected") var optionDSelected: Boolean = false,
) {
    // Null fields are left out of the map, but booleans and coverTheftOfParts are always written.
    // A freshly built instance yields 12 entries: the eleven boolean flags as "false" and
    // coverTheftOfParts as "0".
    fun toMap(): Map<String, String> {
        val map = HashMap<String, String>()
        carBrand?.let { map["carBrand"] = it.nameEn }
        carProductionYear?.let { map["carProductionYear"] = it.value }
        thirdPartyCompany?.let { map["thirdPartyCompany"] = it.urlName }
        carAccessoriesValue?.let { map["carAccessoriesValue"] = it.toString() }
        coverNaturalDisasters.let { map["coverNaturalDisasters"] = it.toString() }
        discountThirdParty?.let { map["discountThirdParty"] = it.value }
        carIsImported.let { map["carIsImported"] = it.toString() }
        carIsNew.let { map["carIsNew"] = it.toString() }
        carType?.let { map["carType"] = it.value }
        lifeCompany?.let { map["lifeCompany"] = it.urlName }
        coverTheftOfParts.let { map["coverTheftOfParts"] = it.toString() }
        hasPreviousPolicy.let { map["hasPreviousPolicy"] = it.toString() }
        coverChemical.let { map["coverChemical"] = it.toString() }
        carProductionMonth?.let { map["carProductionMonth"] = it.value }
        discountType?.let { map["discountType"] = it }
        // The model is left out when either carModel or its nameEn is null.
        carModel?.nameEn?.let { map["carModel"] = it }
        carValue?.let { map["carValue"] = it }
        coverGlassBreak.let { map["coverGlassBreak"] = it.toString() }
        coverTransportation.let { map["coverTransportation"] = it.toString() }
        coverPriceFluctuation?.let { map["coverPriceFluctuation"] = it }
        carBodyNoDamageYears?.let { map["carBodyNoDamageYears"] = it.value }
        carUsage?.let { map["carUsage"] = it.value }
        map["discountSelected"] = discountSelected.toString()
        map["optionBSelected"] = optionBSelected.toString()
        map["optionCSelected"] = optionCSelected.toString()
        map["optionDSelected"] = optionDSelected.toString()
        return map
    }

    /** The years without a car-body claim, for a car that had no car-body policy before. */
    fun setLastYear(year: ValueName) {
        carBodyNoDamageYears = year
    }

    /**
     * The previous-policy choice these flags record: "invalid" (had one), "new" or "without";
     * null before any choice.
     */
    fun selected(): ValueName? = when {
        // Checks run in this order, so hasPreviousPolicy wins: with both it and carIsNew true, the
        // result is "invalid". carBodyNoDamageYears counts only when both flags are false.
        hasPreviousPolicy -> ValueName("invalid")
        carIsNew -> ValueName("new")
        carBodyNoDamageYears != null -> ValueName("without")
        else -> null
    }

    // carAccessoriesValue is parsed with toInt, so it must hold a whole number. Null or "0" gives
    // the fixed Persian label for having no non-factory accessories, and "5000000" gives its
    // price-formatted text.
    fun getCarAccessoriesText(): CharSequence? =
        if (carAccessoriesValue != null && carAccessoriesValue?.toInt() != 0)
            carAccessoriesValue?.toPriceSpannable() else "فاقد لوازم غیرفابریک"

    // Returns null when carValue is null, and otherwise its price-formatted text.
    fun getCarValueText(): SpannableStringBuilder? = carValue?.let {
        it.toPriceSpannable()
    }
}
