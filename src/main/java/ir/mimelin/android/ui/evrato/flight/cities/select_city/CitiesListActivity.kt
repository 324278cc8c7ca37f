/*
 * Lets the user pick airports for a flight search and returns the chosen origin and destination to
 * the caller. In onCreate the activity builds a CitiesListView from the launching intent's flags,
 * attaches itself to the presenter, then wires the listeners. As the presenter's view, it receives
 * search results and recent airports, wraps them, and passes them to CitiesListView. Finishing
 * returns RESULT_OK with both airports, while back returns RESULT_CANCELED with no data.
 */
package ir.mimelin.android.ui.evrato.flight.cities.select_city

import ir.mimelin.android.ui.base.view.BaseActivity
import android.content.Intent
import android.os.Bundle
import dagger.hilt.android.AndroidEntryPoint
import app.model.search.Airport
import app.model.search.FlightInfo
import search.SearchMvpPresenter
import search.SearchMvpView
import app.selection.LastSelectedAirport
import javax.inject.Inject

@AndroidEntryPoint
class CitiesListActivity : Hilt_CitiesListActivity(), SearchMvpView {

    lateinit var mView: CitiesListView

    @Inject
    lateinit var mPresenter: SearchMvpPresenter<SearchMvpView>

    private val cityItems = arrayListOf<CityItem>()
    private val lastSelectedAirports = arrayListOf<Airport>()

    /**
     * Read lazily on first use, which is setFlightInfo in setUpListeners; the same object later
     * supplies the origin and destination returned on finish.
     */
    private val flightInfo by lazy { intent?.getSerializableExtra("info") as FlightInfo }

    private val originClick by lazy { intent?.getBooleanExtra("origin_click", false) ?: false }
    private val destinationClick by lazy {
        intent?.getBooleanExtra(
            "destination_click",
            false
        ) ?: false
    }

    companion object {

        private const val VW_TYPE_CITY = 4
    }

    class CityItem(
        var viewType: Int,
        var airport: Airport? = null
    )

    override fun showSearchResults(airports: ArrayList<Airport>) {

        /**
         * Each call replaces the previous results instead of adding to them, and each airport
         * becomes one city row.
         */
        cityItems.clear()

        cityItems.addAll(
            listOf<CityItem>()
                .plus(
                    airports.map {
                        CityItem(
                            viewType = VW_TYPE_CITY,
                            airport = it
                        )
                    }
                )
        )

        mView.setDataSet(cityItems)
    }

    override fun showRecentSearches(lastSelected: ArrayList<LastSelectedAirport>) {

        lastSelectedAirports.clear()

        // Entries whose airport is null are dropped, so three recent entries with one null airport
        // give two items.
        lastSelectedAirports.addAll(
            lastSelected
                .flatMap { listOfNotNull(it.airport) }
        )

        mView.setLastSelectedItems(lastSelectedAirports)
    }

    private fun setUpListeners() {
        mView.setOnBackButtonClickListener {
            setResult(RESULT_CANCELED)
            finish()
        }

        // Origin and destination are read from flightInfo when finish fires, not when this
        // listener is registered.
        mView.setFinishListener {
            val bundle = Bundle()
            bundle.putSerializable("origin", flightInfo.origin)
            bundle.putSerializable("destination", flightInfo.destination)
            val intent = Intent()
            intent.putExtras(bundle)
            setResult(RESULT_OK, intent)
            finish()
        }

        mView.setFlightInfo(flightInfo)

        mPresenter.clearState()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both flags come from the launching intent and default to false when the extra is absent.
        mView = CitiesListView(this, originClick, destinationClick)
        setContentView(mView)

        // Attach before setUpListeners calls mPresenter.clearState(), so results reach this view; mView
        // must already exist.
        mPresenter.attachView(this)

        setUpListeners()
    }
}
