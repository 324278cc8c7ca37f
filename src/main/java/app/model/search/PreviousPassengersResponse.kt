package app.model.search

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The passengers the user has booked flights for before.
 */
class PreviousPassengersResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("data") val data: Data? = null
) : BaseModel() {
    class Data(@SerializedName("passengers") val passengers: ArrayList<PassengerDataModel> = arrayListOf()) : Serializable
}
