package app.traffic

import app.model.account.BaseModel
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * The traffic police's answer on a driving licence's negative score; data is kept as the server sends it.
 */
class NegativeScoreResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("info") val info: String? = null,
    @SerializedName("data") val data: JsonElement? = null
) : BaseModel()
