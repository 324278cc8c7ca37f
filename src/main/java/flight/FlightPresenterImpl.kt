/*
 * Sends flight reservation and previous-passenger requests through the data manager and pushes the
 * results to a FlightView. Every request runs through the scheduler provider's transformer and is
 * added to the shared composite disposable. loadFlightInfo and loadFlightList share the
 * pendingRequests counter, so one progress indicator covers both while they overlap, but
 * fetchFlightDetails shows progress on its own. Responses are used only when they report success
 * and carry data.
 */
package flight

import app.datamanager.PaymentCallback2
import app.fragment.TransactionView
import app.model.search.FlightBookingRequest
import app.model.search.FlightInfo
import app.model.search.FlightReserveRequest
import app.model.search.PassengerDataResponse
import app.model.search.PreviousPassengersResponse as PassengerListResponse
import app.network.ApiObserver
import app.presenter.BasePresenter
import app.util.SchedulerTransformer
import ir.mimelin.android.helper.TripType
import io.reactivex.disposables.CompositeDisposable

class FlightPresenterImpl<V : FlightView>(
    dataManager: PaymentCallback2,
    schedulerProvider: SchedulerTransformer,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), FlightPresenter<V> {
    // Requests still running; the progress is shown for the first and hidden after the last
    private var pendingRequests = 0

    /**
     * Reserves the flights in info, then copies the returned request numbers into info and request
     * before calling showSourceCard. This progress indicator is outside the pendingRequests count.
     */
    override fun fetchFlightDetails(request: FlightBookingRequest, info: FlightInfo) {
        (view as TransactionView?)?.showProgress2()
        // A missing flight model becomes an empty id, so the reserve request is still sent.
        val departureId = info.departureFlightModel?.flightId ?: ""
        val returnId = info.returnFlightModel?.flightId ?: ""
        val reserveRequest = FlightReserveRequest(departureId, returnId)
        compositeDisposable.add(
            dataManager.reserveFlight(
                reserveRequest.toMap()
            )
                .compose(schedulerProvider.compose())
                .subscribeWith(object : ApiObserver<PassengerDataResponse>(view) {
                    override fun onSuccess(response: PassengerDataResponse?) {
                        view?.hideLoading()
                        if (response != null && response.success && response.data != null) {
                            info.departureRequestNumber = response.data!!.departureRequestNumber
                            info.returnRequestNumber = response.data!!.returnRequestNumber
                            request.departureRequestNumber = info.departureRequestNumber
                            // request gets the return number only for round trips, while info
                            // keeps the server's value either way.
                            if (info.tripType == TripType.ROUND_TRIP) {
                                request.returnRequestNumber = info.returnRequestNumber
                            }
                            showSourceCard(request, info)
                        }
                    }
                })
        )
    }

    /**
     * Makes the same reservation call as fetchFlightDetails, but the payload only goes to
     * showFlightInfo.
     */
    override fun loadFlightInfo(info: FlightInfo) {
        // The pre-increment makes this true only for the first counted request: two calls in a row
        // move the counter from 0 to 1, which shows progress, then from 1 to 2 without showing it
        // again.
        if (++pendingRequests == 1) (view as TransactionView?)?.showProgress2()
        val departureId = info.departureFlightModel?.flightId ?: ""
        val returnId = info.returnFlightModel?.flightId ?: ""
        val request = FlightReserveRequest(departureId, returnId)
        compositeDisposable.add(
            dataManager.reserveFlight(
                request.toMap()
            )
                .compose(schedulerProvider.compose())
                .subscribeWith(object : ApiObserver<PassengerDataResponse>(view, hideLoadingOnComplete = false) {
                    override fun onSuccess(response: PassengerDataResponse?) {
                        // The counter is lowered first, so progress hides once the last
                        // overlapping request answers, even if this response has no usable data.
                        pendingRequests--
                        if (pendingRequests == 0) view?.hideLoading()
                        if (response != null && response.success && response.data != null) {
                            view?.showFlightInfo(response.data!!)
                        }
                    }

                    // Errors must lower the counter too, or progress would stay on after a
                    // failure.
                    override fun onError(e: Throwable) {
                        pendingRequests--
                        if (pendingRequests == 0) view?.hideLoading()
                        super.onError(e)
                    }
                })
        )
    }

    /**
     * Loads earlier passengers for showFlights and is counted in the same pendingRequests as
     * loadFlightInfo.
     */
    override fun loadFlightList() {
        if (++pendingRequests == 1) (view as TransactionView?)?.showProgress2()
        compositeDisposable.add(
            dataManager.getPreviousPassengers()
                .compose(schedulerProvider.compose())
                .subscribeWith(object : ApiObserver<PassengerListResponse>(view, hideLoadingOnComplete = false) {
                    override fun onSuccess(response: PassengerListResponse?) {
                        pendingRequests--
                        if (pendingRequests == 0) view?.hideLoading()
                        if (response != null && response.success && response.data != null) {
                            view?.showFlights(response.data!!.passengers)
                        }
                    }

                    override fun onError(e: Throwable) {
                        pendingRequests--
                        if (pendingRequests == 0) view?.hideLoading()
                        super.onError(e)
                    }
                })
        )
    }

}
