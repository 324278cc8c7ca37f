package ticket

import app.model.search.FlightInfo
import app.presenter.TransferContract

/**
 * Loads the flights of a search page by page and moves the view on after a flight is picked.
 */
interface ResultPresenter<V : ResultView> : TransferContract<V> {
    fun loadInitialFlights()
    fun loadFlights(searchInfo: FlightInfo)
    fun refreshSelection()
}
