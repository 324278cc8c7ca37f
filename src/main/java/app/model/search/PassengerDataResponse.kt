/*
 * Gson shape of a reply that holds the request numbers for the chosen legs and a list of per-field
 * boolean flags, one entry for each passenger type string.
 */
package app.model.search

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PassengerDataResponse : BaseModel() {
    @SerializedName("success")
    val success: Boolean = false

    /**
     * Null when the reply has no data object.
     */
    @SerializedName("data")
    val data: PassengerDataPayload? = null

    /**
     * If the payload omits a field, the empty strings and the empty list stay as the defaults.
     */
    class PassengerDataPayload : Serializable {
        @SerializedName("departureRequestNumber")
        val departureRequestNumber: String = ""

        @SerializedName("returnRequestNumber")
        val returnRequestNumber: String = ""

        @SerializedName("passengerDataInputs")
        val passengerDataInputs: ArrayList<PassengerDataInput> = arrayListOf()
    }

    /**
     * Each boolean flags the named field for the given passengerType; any flag left out of the
     * reply reads as false.
     */
    data class PassengerDataInput(
        @SerializedName("dateOfBirth")
        val dateOfBirth: Boolean = false,
        @SerializedName("englishName")
        val englishName: Boolean = false,
        @SerializedName("nationalId")
        val nationalId: Boolean = false,
        @SerializedName("passportExpirationDate")
        val passportExpirationDate: Boolean = false,
        @SerializedName("passportNumber")
        val passportNumber: Boolean = false,
        @SerializedName("persianName")
        val persianName: Boolean = false,
        @SerializedName("passengerType")
        val passengerType: String = ""
    ) : Serializable
}
