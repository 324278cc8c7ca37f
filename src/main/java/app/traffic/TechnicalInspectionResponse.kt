package app.traffic

import app.model.account.BaseModel
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * The traffic police's answer on a vehicle's technical-inspection record, looked up by VIN; data is kept as the server sends it.
 */
class TechnicalInspectionResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("info") val info: String? = null,
    @SerializedName("data") val data: JsonElement? = null
) : BaseModel()
