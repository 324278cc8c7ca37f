package ticket

import app.fragment.TransactionView
import ir.mimelin.android.data.model.api.flight.FlightModel

/**
 * The flight results list: each loaded page of flights, the empty state, and the step after a
 * flight is picked (onBackToSearch opens the return results or the passengers).
 */
interface ResultView : TransactionView {
    fun onFlightsLoaded(departureFlights: ArrayList<FlightModel>, returnFlights: ArrayList<FlightModel>, currentPage: Int)
    fun showEmptyState()
    fun hideEmptyState()
    fun onBackToSearch()
}
