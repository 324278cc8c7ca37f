package flight.search

import app.model.search.Airport

/**
 * Loads the recent flight searches and searches flights between two airports.
 */
interface FlightSearchPresenter<V> {
    fun attachView(view: V)
    fun detachView()
    fun loadRecentSearches()
    fun searchFlights(origin: Airport, destination: Airport)
}
