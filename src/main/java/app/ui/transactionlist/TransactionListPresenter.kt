/*
 * Requests one filtered page of the transaction history and hands its list to the view. The view
 * owns all loading state: this presenter checks it before a request, starts it and ends it on
 * error.
 */
package app.ui.transactionlist

import app.datamanager.PaymentCallback2
import app.model.payment.TransactionResponse
import app.network.ApiObserver
import app.presenter.BasePresenter
import app.ui.transactions2.TransactionsMvpView
import app.util.SchedulerTransformer
import io.reactivex.disposables.CompositeDisposable

/**
 * GET transaction?<filters>&page=offset. A page is refused while another is loading; each page
 * is added to what the list already holds.
 */
class TransactionListPresenter<V : TransactionsMvpView>(
    dataManager: PaymentCallback2,
    schedulerProvider: SchedulerTransformer,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), TransactionListMvpPresenter<V> {

    override fun loadTransactions(filters: Map<String, Boolean>, offset: Int) {
        if (!dataManager.isAuthorized) {
            view?.hideLoading()
            view?.showEmptyState()
            return
        }
        // Only the view's isLoadingMore flag guards against overlapping requests; the presenter
        // keeps no flag of its own.
        if (view?.isLoadingMore() == true) return
        view?.showLoading()
        compositeDisposable.add(dataManager.getTransactions(filters, offset)
            .compose(schedulerProvider.compose())
            .subscribeWith(object : ApiObserver<TransactionResponse?>(view) {
                override fun onSuccess(body: TransactionResponse?) {
                    // A missing body, data or list becomes an empty list, so the view still gets a
                    // page.
                    view?.showTransactions(body?.data?.transactions ?: ArrayList(), true)
                }

                override fun onError(exception: Throwable) {
                    super.onError(exception)
                    // The base observer's error handling runs first; then the loading state is
                    // turned off so a later page can be asked for.
                    view?.setLoadingState(false)
                }
            }))
    }
}
