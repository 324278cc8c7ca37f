package ticket

import app.datamanager.PaymentCallback2
import app.model.search.FlightInfo
import app.model.search.FlightSearchResponse
import app.network.ApiObserver
import app.presenter.BasePresenter
import app.util.SchedulerTransformer
import io.reactivex.disposables.CompositeDisposable
import ir.mimelin.android.data.model.api.flight.FlightModel
import ir.mimelin.android.helper.TripType

/**
 * Searches the flights of a FlightInfo (GET ticket/flight/search/...) and splits them into the
 * outbound leg (leaving the origin) and the return leg (leaving the destination). The search has
 * one page, page 0. The last result is kept, so a recreated list shows it before the next search.
 */
class ResultPresenterImpl<V : ResultView>(
    dataManager: PaymentCallback2,
    schedulerProvider: SchedulerTransformer,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), ResultPresenter<V> {

    private var last: Pair<ArrayList<FlightModel>, ArrayList<FlightModel>>? = null

    override fun loadInitialFlights() {
        last?.let { view?.onFlightsLoaded(it.first, it.second, 0) }
    }

    /**
     * The trip type goes as one_way or round_trip, dates as year-month-day; a one-way search has
     * no return date and sends "-" in its place.
     */
    override fun loadFlights(searchInfo: FlightInfo) {
        val origin = searchInfo.origin?.iataCode
        val destination = searchInfo.destination?.iataCode
        val returnDate = if (searchInfo.tripType == TripType.ROUND_TRIP) searchInfo.returnDate?.formatDate() else null
        compositeDisposable.add(dataManager.searchFlights(
            searchInfo.tripType.name.lowercase(), searchInfo.adultPassengers.size, searchInfo.childPassengers.size,
            searchInfo.infantPassengers.size, origin, destination, searchInfo.departureDate?.formatDate(), returnDate ?: "-"
        )
            .compose(schedulerProvider.compose())
            .subscribeWith(object : ApiObserver<FlightSearchResponse?>(view) {
                override fun onSuccess(body: FlightSearchResponse?) {
                    val flights = body?.data ?: ArrayList()
                    val result = Pair(
                        ArrayList(flights.filter { it.departure?.iataCode == origin }),
                        ArrayList(flights.filter { it.departure?.iataCode == destination })
                    )
                    last = result
                    view?.onFlightsLoaded(result.first, result.second, 0)
                }
            }))
    }

    /** A flight was picked for the leg on screen: the view moves on to the next step. */
    override fun refreshSelection() {
        view?.onBackToSearch()
    }
}
