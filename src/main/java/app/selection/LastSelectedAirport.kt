/*
 * Pairs a nullable airport with a Long time value, both mutable and serialized under the Gson
 * names time and airport.
 */
package app.selection

import app.model.search.Airport
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LastSelectedAirport(
    @SerializedName("time")
    var time: Long = 0L,
    @SerializedName("airport")
    var airport: Airport? = null
) : Serializable
