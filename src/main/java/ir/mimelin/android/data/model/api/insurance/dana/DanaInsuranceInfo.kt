/*
 * Holds a Dana insurance applicant's form state and builds two string maps of request parameters
 * from it: an entrance map with the national ID and insurance type, and an information map with
 * personal, contact and address fields. The selected province and city, the company-insurance flag
 * and the request identifier stay on the object but go into neither map.
 */
package ir.mimelin.android.data.model.api.insurance.dana

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import app.booking.City
import app.booking.Province

@Keep
data class DanaInsuranceInfo(
    @SerializedName("firstName")
    var firstName: String = "",
    @SerializedName("lastName")
    var lastName: String = "",
    @SerializedName("mobileNumber")
    var mobileNumber: String = "",

    @SerializedName("nationalId")
    var nationalId: String = "",
    @SerializedName("employmentIdNumber")
    var employmentIdNumber: String = "",

    @SerializedName("provinceCode")
    var provinceCode: Int? = null,
    @SerializedName("cityCode")
    var cityCode: Int? = null,

    @SerializedName("addressDetails")
    var addressDetails: String = "",
    @SerializedName("postalCode")
    var postalCode: String = "",
    @SerializedName("insuranceType")
    var insuranceType: String = "",
    var hasCompanyInsurance: Boolean = false,
    var selectedProvince: Province? = null,
    var selectedCity: City? = null,

    var mCurrentRequestIdentifier: String = ""

) : Serializable {

    /**
     * Each call builds a new map, so later edits to the fields do not change maps already
     * returned.
     */
    fun getEntranceMapData(): HashMap<String, String> {
        val params = HashMap<String, String>()
        params["nationalId"] = nationalId
        params["insuranceType"] = insuranceType
        return params
    }

    /**
     * nationalId and insuranceType are left out here and are sent only through the entrance map.
     */
    fun getInformationMapData(): HashMap<String, String> {
        val params = HashMap<String, String>()
        params["firstName"] = firstName
        params["lastName"] = lastName
        params["mobileNumber"] = mobileNumber

        params["employmentIdNumber"] = employmentIdNumber

        // A null code becomes the text "null", because Kotlin's toString on a nullable Int returns
        // that string.
        params["cityCode"] = cityCode.toString()
        params["provinceCode"] = provinceCode.toString()

        params["addressDetails"] = addressDetails
        params["postalCode"] = postalCode
        return params
    }

}
