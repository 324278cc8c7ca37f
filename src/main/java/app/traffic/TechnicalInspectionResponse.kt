package app.traffic

import app.model.account.BaseModel
import directions.CharityDirections
import com.google.gson.annotations.SerializedName

/**
 * The traffic police's answer on a vehicle's technical-inspection record, looked up by VIN; data says whether a valid visit is on record.
 */
class TechnicalInspectionResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("info") val info: String? = null,
    @SerializedName("data") val data: CharityDirections.Detail? = null
) : BaseModel()
