package app.model.search

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName
import ir.mimelin.android.data.model.api.flight.FlightModel

/**
 * The flights found for a search.
 */
class FlightSearchResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("data") val data: ArrayList<FlightModel>? = null
) : BaseModel()
