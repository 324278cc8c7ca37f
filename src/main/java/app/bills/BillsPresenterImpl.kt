/*
 * Creates a bill on the server for an authorized user and reports the result to a BillsView. The
 * request goes through the data manager and is composed with the shared scheduler transformer. Its
 * subscription is added to the composite disposable, so clearing that container cancels it.
 */
package app.bills

import app.datamanager.PaymentCallback2
import app.network.ApiObserver
import app.presenter.BasePresenter
import app.util.SchedulerTransformer
import app.util.logInfo
import bill.BillRequest
import bill.model.BillResponse
import io.reactivex.disposables.CompositeDisposable

class BillsPresenterImpl<V : BillsView>(
    dataManager: PaymentCallback2,
    schedulerProvider: SchedulerTransformer,
    disposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, disposable), BillsPresenter<V> {

    override fun addBill(userBillsRequest: BillRequest) {
        // An unauthorized user gets the login dialog and no request is made, so no progress
        // indicator is shown first.
        if (!dataManager.isAuthorized) {
            view?.showMustLoginDialog(true)
            return
        }

        logInfo("BasePresenter performAddBill")

        view?.showProgress2()

        compositeDisposable.add(
            dataManager.createBill(userBillsRequest)
                .compose(schedulerProvider.compose())
                .subscribeWith(object :
                    ApiObserver<BillResponse>(
                        view,
                        true,
                        true
                    ) {
                    // The response may be null; it is passed on unchanged after the loading
                    // indicator is hidden.
                    override fun onSuccess(response: BillResponse?) {
                        view?.hideLoading()
                        view?.onBillAdded(response)
                    }
                })
        )
    }
}
