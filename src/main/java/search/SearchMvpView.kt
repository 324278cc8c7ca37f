/*
 * View contract for airport search: shows search results and recently selected airports.
 */
package search

import app.fragment.TransactionView
import app.model.search.Airport
import app.selection.LastSelectedAirport

interface SearchMvpView : TransactionView {
    fun showSearchResults(airports: ArrayList<Airport>)
    fun showRecentSearches(selections: ArrayList<LastSelectedAirport>)
}
