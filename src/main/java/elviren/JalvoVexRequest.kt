/*
 * Holds the car, company and cover options of a request and flattens them into string parameters.
 * Gson names each field through its annotation, and toParamMap reuses the same keys, so the JSON
 * body and the parameter map agree. Most fields are private and fixed at construction; only
 * carAccessoriesValue, identifier and carValue can be reassigned before the map is built.
 */
package elviren

import app.booking.Car
import app.booking.CarModel
import com.google.gson.annotations.SerializedName
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.Company
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName
import app.model.account.BaseModel

/**
 * Parameters with defaults may be left out by callers; carUsage falls back to "passenger", and the
 * cover flags that have no default must be given explicitly.
 */
data class JalvoVexRequest(

    @SerializedName("coverPersonalDisasters")
    private var coverPersonalDisasters: Boolean = false,

    @SerializedName("carProductionYear")
    private var carProductionYear: ValueName?,

    @SerializedName("coverScratch")
    private var coverScratch: Boolean = false,

    @SerializedName("coverSuspensionCost")
    private var coverSuspensionCost: Boolean = false,

    @SerializedName("yearsWithoutIncident")
    private var yearsWithoutIncident: ValueName?,

    @SerializedName("carAccessoriesValue")
    var carAccessoriesValue: String?,

    @SerializedName("previousCompany")
    private var previousCompany: Company?,

    @SerializedName("carUsage")
    private var carUsage: String = "passenger",

    @SerializedName("company")
    private var company: Company,

    @SerializedName("coverGlassBreak")
    private var coverGlassBreak: Boolean,

    @SerializedName("identifier")
    var identifier: String? = null,

    @SerializedName("carBrand")
    private var carBrand: Car?,

    @SerializedName("thirdPartyCompany")
    private var thirdPartyCompany: Company?,

    @SerializedName("coverNaturalDisasters")
    private var coverNaturalDisasters: Boolean,

    @SerializedName("carIsImported")
    private var carIsImported: Boolean,

    @SerializedName("discountThirdParty")
    private var discountThirdParty: ValueName?,

    @SerializedName("carIsNew")
    private var carIsNew: Boolean,

    @SerializedName("coverDepreciationCost")
    private var coverDepreciationCost: Boolean = false,

    @SerializedName("coverWithoutFranchise")
    private var coverWithoutFranchise: Boolean = false,

    @SerializedName("coverTheftOfParts")
    private var coverTheftOfParts: String,

    @SerializedName("hasPreviousPolicy")
    private var hasPreviousPolicy: Boolean,

    @SerializedName("coverPriceFluctuation")
    private var coverPriceFluctuation: Boolean = false,

    @SerializedName("coverChemical")
    private var coverChemical: Boolean,

    @SerializedName("coverTravelAbroad")
    private var coverTravelAbroad: Boolean = false,

    @SerializedName("coverTransportation")
    private var coverTransportation: Boolean = false,

    @SerializedName("carModel")
    private var carModel: CarModel?,

    @SerializedName("carValue")
    var carValue: String?,

    ) : BaseModel() {

    // Builds a new HashMap on each call, so changes made to the returned map never reach this
    // object. Booleans become "true" or "false", and null optional fields are left out rather than
    // sent empty; for example, carIsNew=true with yearsWithoutIncident=null yields
    // "carIsNew"->"true" and no yearsWithoutIncident key.
    fun toParamMap(): MutableMap<String, String> {
        val map = HashMap<String, String>()

        map["coverPersonalDisasters"] = coverPersonalDisasters.toString()

        // ValueName fields contribute only their value property.
        carProductionYear?.let {
            map["carProductionYear"] = it.value
        }

        map["coverScratch"] = coverScratch.toString()
        map["coverSuspensionCost"] = coverSuspensionCost.toString()

        yearsWithoutIncident?.let {
            map["yearsWithoutIncident"] = it.value
        }

        // Free-text values such as carAccessoriesValue, identifier and carValue are copied as
        // given, with no formatting.
        carAccessoriesValue?.let {
            map["carAccessoriesValue"] = it
        }

        // Companies are sent by urlName, for previousCompany, company and thirdPartyCompany alike.
        previousCompany?.let {
            map["previousCompany"] = it.urlName
        }

        // carUsage is non-null, so it is always sent, defaulting to passenger.
        map["carUsage"] = carUsage
        // company is non-null, so its key is always present.
        map["company"] = company.urlName
        map["coverGlassBreak"] = coverGlassBreak.toString()
        identifier?.let {
            map["identifier"] = it
        }

        // The brand is sent by its nameEn.
        carBrand?.let {
            map["carBrand"] = it.nameEn
        }

        thirdPartyCompany?.let {
            map["thirdPartyCompany"] = it.urlName
        }

        map["coverNaturalDisasters"] = coverNaturalDisasters.toString()
        map["carIsImported"] = carIsImported.toString()

        discountThirdParty?.let {
            map["discountThirdParty"] = it.value
        }

        map["carIsNew"] = carIsNew.toString()
        map["coverDepreciationCost"] = coverDepreciationCost.toString()
        map["coverWithoutFranchise"] = coverWithoutFranchise.toString()
        map["coverTheftOfParts"] = coverTheftOfParts.toString()
        map["hasPreviousPolicy"] = hasPreviousPolicy.toString()
        map["coverPriceFluctuation"] = coverPriceFluctuation.toString()
        map["coverChemical"] = coverChemical.toString()
        map["coverTravelAbroad"] = coverTravelAbroad.toString()
        map["coverTransportation"] = coverTransportation.toString()

        // Both the model and its nameEn may be null; either one drops the carModel key.
        carModel?.nameEn?.let {
            map["carModel"] = it
        }

        carValue?.let {
            map["carValue"] = it
        }

        return map
    }
}
