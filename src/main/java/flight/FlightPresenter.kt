/*
 * Declares the presenter operations for flight reservation data and passenger lists, bound to a
 * FlightView through TransferContract.
 */
package flight

import app.presenter.TransferContract
import app.model.search.FlightBookingRequest
import app.model.search.FlightInfo

interface FlightPresenter<V : FlightView> : TransferContract<V> {
    fun loadFlightInfo(info: FlightInfo)
    fun loadFlightList()
    fun fetchFlightDetails(request: FlightBookingRequest, info: FlightInfo)
}
