package flight.search

import app.datamanager.PaymentCallback2
import app.model.search.Airport
import app.selection.LastSelectedAirport

/**
 * The airports of each search are kept on the device as recent airports, newest first, which the
 * airport picker offers again.
 */
class FlightSearchPresenterImpl<V>(private val dataManager: PaymentCallback2) : FlightSearchPresenter<V> {

    private var view: V? = null

    /** The recent airports as stored when the form was last opened. */
    var recentSearches: ArrayList<LastSelectedAirport> = ArrayList()
        private set

    override fun attachView(view: V) {
        this.view = view
    }

    override fun detachView() {
        view = null
    }

    override fun loadRecentSearches() {
        recentSearches = dataManager.getSelectedAirports()
    }

    override fun searchFlights(origin: Airport, destination: Airport) {
        dataManager.saveSelectedAirport(origin)
        dataManager.saveSelectedAirport(destination)
    }
}
