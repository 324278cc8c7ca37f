/*
 * Manages recurrent charity payment schedules for an ItemsListener view: creating, updating and
 * deleting them, loading the charity showcase, and handing stored user info to the view. Each
 * network call shows progress, runs through the scheduler transformer and is tracked in the
 * composite disposable. The three schedule calls share one success pattern: show the server's info
 * message when there is one, then call the view's onError.
 */
package app.userid

import app.callbacks.ItemsListener
import app.datamanager.PaymentCallback2
import app.network.ApiObserver
import app.presenter.BasePresenter
import app.util.SchedulerTransformer
import charity.CharityShowCaseAllResponse
import charity.PaymentsResponse
import charity.RecurrentPaymentRequest
import io.reactivex.disposables.CompositeDisposable

class UserIdPresenterImpl<V : ItemsListener>(
    dataManager: PaymentCallback2,
    schedulerProvider: SchedulerTransformer,
    compositeDisposable: CompositeDisposable
) :
    BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), UserIdPresenter<V> {
    /**
     * On success, info is shown if present and onError is then called in every case; this method
     * does not call hideLoading itself.
     */
    override fun sendRequest(request: RecurrentPaymentRequest) {
        view?.showProgress2()
        compositeDisposable.add(
            dataManager
                .updateCharitySchedule(request)
                .compose(schedulerProvider.compose())
                .subscribeWith(object : ApiObserver<PaymentsResponse>(view) {
                    override fun onSuccess(response: PaymentsResponse?) {
                        response?.info?.let {
                            view?.showMessage3(it)
                        }
                        view?.onError()
                    }
                })
        )
    }

    override fun loadAccounts() {
        // Synchronous: getUserInfo() must return non-null or the !! throws, and the value goes to
        // onItemClick.
        view?.onItemClick(dataManager.getUserInfo()!!)
    }

    override fun loadDetails() {
        view?.showProgress2()
        compositeDisposable.add(dataManager.getCharityShowcase()
            .compose(schedulerProvider.compose())
            .subscribeWith(object : ApiObserver<CharityShowCaseAllResponse>(view) {
                override fun onSuccess(response: CharityShowCaseAllResponse?) {
                    view?.hideLoading()
                    // Loading is hidden on every success, and the showcase list reaches showItems
                    // only when it is non-null.
                    if (response?.showCases != null) view?.showItems(response.showCases!!)
                }
            })
        )
    }

    override fun deleteItem(id: String) {
        view?.showProgress2()
        // Sends the given id to deleteAllRecurrentPayments; success is handled the same way as in
        // sendRequest.
        compositeDisposable.add(dataManager.deleteAllRecurrentPayments(id)
            .compose(schedulerProvider.compose())
            .subscribeWith(object : ApiObserver<PaymentsResponse>(view) {
                override fun onSuccess(response: PaymentsResponse?) {
                    response?.info?.let {
                        view?.showMessage3(it)
                    }
                    view?.onError()
                }
            })
        )
    }

    override fun submitPayment(request: RecurrentPaymentRequest) {
        view?.showProgress2()
        compositeDisposable.add(
            dataManager.createCharitySchedule(request)
                .compose(schedulerProvider.compose())
                .subscribeWith(object : ApiObserver<PaymentsResponse>(view) {
                    override fun onSuccess(response: PaymentsResponse?) {
                        view?.hideLoading()
                        val message = response?.info
                        // Unlike sendRequest and deleteItem, loading is hidden first and a blank
                        // message such as "  " is skipped; onError still follows.
                        if (response != null && message != null && !message.isBlank()) {
                            view?.showMessage3(message)
                        }
                        view?.onError()

                    }

                })
        )
    }
}
