/*
 * Gson shape of the airport search reply: a success flag plus an optional data block that wraps
 * the airport list.
 */
package app.model.search

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AirportSearchResponse : BaseModel() {
    @SerializedName("success")
    val isSuccess: Boolean = false

    /**
     * Null when the reply carries no data object, so callers check it before reading airports.
     */
    @SerializedName("data")
    val data: AirportSearchData? = null

    class AirportSearchData : Serializable {
        @SerializedName("airports")
        val airports: ArrayList<Airport> = arrayListOf()
    }
}
