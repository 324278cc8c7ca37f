/*
 * Wraps the province list from JSON; data is null rather than empty when the field is absent.
 */
package app.booking

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName

data class CityResponse(
    @SerializedName("data")
    val data: ArrayList<Province>? = null,
    @SerializedName("success")
    private val success: Boolean? = null
) : BaseModel()
