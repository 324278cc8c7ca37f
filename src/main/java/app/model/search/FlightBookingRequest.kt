/*
 * Booking payload that carries the departure and optional return request numbers plus the
 * passenger list; its title is always empty.
 */
package app.model.search

import app.model.payment.TitledItem
import com.google.gson.annotations.SerializedName

class FlightBookingRequest : TitledItem() {
    @SerializedName("departureRequestNumber")
    var departureRequestNumber: String = ""

    @SerializedName("returnRequestNumber")
    var returnRequestNumber: String? = ""

    @SerializedName("passengerData")
    val passengerData: ArrayList<Passenger> = arrayListOf()

    override val title: String get() = ""
}
