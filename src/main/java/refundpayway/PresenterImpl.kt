/*
 * Sends a flight refund request through the data manager and reports the server's answer to the
 * view. The view must be attached before submitRefund. Each view call here is null-safe, so an
 * answer that arrives with no view attached changes nothing on screen. The subscription is added
 * to the shared CompositeDisposable.
 */
package refundpayway

import app.datamanager.PaymentCallback2
import app.model.account.InfoResponse
import app.model.search.RefundRequest
import app.network.ApiObserver
import app.presenter.BasePresenter
import app.util.SchedulerTransformer
import io.reactivex.disposables.CompositeDisposable

/**
 * Sends the refund (POST ticket/flight/refund) and moves the view on once the server accepts it.
 */
class PresenterImpl<V : PayWayView>(
    dataManager: PaymentCallback2,
    schedulerProvider: SchedulerTransformer,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), Presenter<V> {

    override fun attach(view: V) = attachView(view)

    override fun detach() = detachView()

    override fun submitRefund(request: RefundRequest) {
        // The progress indicator is shown before the request is built, so it is already visible
        // while the call is in flight.
        view?.showProgress2()
        compositeDisposable.add(dataManager.refundFlight(request)
            .compose(schedulerProvider.compose())
            .subscribeWith(object : ApiObserver<InfoResponse?>(view, showErrorDialog = true) {
                override fun onSuccess(body: InfoResponse?) {
                    // Only an explicit success moves on to the result screen. A failed body with
                    // non-empty info shows that text in a snackbar, and a null body or empty info
                    // shows nothing from here.
                    if (body?.isSuccess == true) view?.navigateToResult()
                    else body?.info?.takeIf { it.isNotEmpty() }?.let { view?.showSnackbar(it) }
                }
            }))
    }
}
