/*
 * Reserve request for one or two flight ids that turns into a string map of request parameters.
 */
package app.model.search

import com.google.gson.annotations.SerializedName

data class FlightReserveRequest(
    @SerializedName("departureFlightId")
    val departureFlightId: String = "",
    @SerializedName("returnFlightId")
    val returnFlightId: String = ""
) {
    fun toMap() = hashMapOf<String, String?>().apply {
        put("departureFlightId", departureFlightId)
        // The return id is added only when non-empty, so a one-way reserve sends only
        // departureFlightId, which is always put.
        if (returnFlightId != "") put("returnFlightId", returnFlightId)
    }
}
