package app.traffic

import app.model.account.BaseModel
import directions.InstituteDirections
import com.google.gson.annotations.SerializedName

/**
 * The traffic police's answer on a driving licence's negative score.
 */
class NegativeScoreResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("info") val info: String? = null,
    @SerializedName("data") val data: InstituteDirections.Detail? = null
) : BaseModel()
