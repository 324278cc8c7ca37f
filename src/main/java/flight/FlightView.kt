/*
 * View callbacks through which a flight presenter delivers the reserved flight payload and a list
 * of passengers.
 */
package flight

import app.fragment.TransactionView
import app.model.search.PassengerDataModel as Passenger2
import app.model.search.PassengerDataResponse

interface FlightView : TransactionView {
    fun showFlightInfo(response: PassengerDataResponse.PassengerDataPayload)
    fun showFlights(data: ArrayList<Passenger2>)
}
