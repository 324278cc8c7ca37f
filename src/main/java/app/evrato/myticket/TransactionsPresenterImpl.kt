/*
 * Loads one page of transactions through the data manager's Rx stream and pushes the result to the
 * view. Unauthorized users get an empty, replacing list and no request. No request is made while
 * the view reports a load in progress. Otherwise the loading indicator is shown before subscribing
 * and hidden on success, error or completion.
 */
package app.evrato.myticket

import app.datamanager.PaymentCallback2
import app.model.payment.TransactionResponse
import app.network.ApiObserver
import app.presenter.BasePresenter
import app.util.SchedulerTransformer
import app.util.logInfo
import ir.mimelin.android.data.model.api.transaction.Transaction

class TransactionsPresenterImpl<V : TransactionsView>(
    dataManager: PaymentCallback2, schedulerProvider: SchedulerTransformer, compositeDisposable: io.reactivex.disposables.CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), TransactionsPresenter<V> {

    override fun loadTransactions(filters: Map<String, Boolean>, page: Int) {
        if (!dataManager.isAuthorized) {
            view?.showTransactions(arrayListOf(), false)
            view?.hideLoading4()
            return
        }

        // A detached view counts as not loading, so the request still goes ahead.
        val loading3 = view?.isLoading3() ?: false
        if (loading3) {
            logInfo("Loading data please wait")
            return
        }

        view?.showLoading()

        compositeDisposable.add(
            dataManager.getTransactions(filters, page).compose(schedulerProvider.compose()).subscribeWith(object : ApiObserver<TransactionResponse>(view) {

                override fun onSuccess(response: TransactionResponse?) {
                    if (!isViewAttached()) {
                        return
                    }
                    view?.hideLoading4()
                    view?.let {
                        // Only rows whose details.isValid is exactly true survive, and a null
                        // response, data or list ends up as an empty list. filter builds an
                        // ArrayList, so the safe cast keeps the filtered result.
                        val transactions = response?.data?.transactions?.filter { transaction ->
                            transaction.details?.isValid == true
                        }
                        it.showTransactions(transactions as? ArrayList<Transaction> ?: ArrayList(), true)
                    }
                }

                override fun onError(e: Throwable) {
                    // The base observer's error handling runs before the attach check, so it
                    // happens even after the view is gone.
                    super.onError(e)
                    if (!isViewAttached()) {
                        return
                    }
                    view?.hideLoading4()
                }

                override fun onComplete() {
                    super.onComplete()
                    if (!isViewAttached()) {
                        return
                    }
                    view?.hideLoading4()
                }
            })
        )
    }
}
