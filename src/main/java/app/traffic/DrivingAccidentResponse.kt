package app.traffic

import app.model.account.BaseModel
import directions.CardDirections
import com.google.gson.annotations.SerializedName

/**
 * The traffic police's answer on a vehicle's driving-accident history, looked up by VIN; data holds its items.
 */
class DrivingAccidentResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("info") val info: String? = null,
    @SerializedName("data") val data: Data? = null
) : BaseModel() {
    class Data(@SerializedName("items") val items: ArrayList<CardDirections.Card>? = null)
}
