/*
 * Drives the transactions screen by turning view requests into RxJava calls on the data manager.
 * Each subscription is added to the CompositeDisposable handed to BasePresenter. The two page
 * loaders share one flow: they skip if the view reports a load in progress, show progress, fetch,
 * then hide progress and pass the list to addTransactions. Callbacks check isViewAttached before
 * touching the view, because results can arrive after it detaches.
 */
package app.transactions.ui

import app.datamanager.PaymentCallback2
import app.model.DailyProfitRequest
import app.model.DailyProfitResponse
import app.model.LatestProfitRequest
import app.model.WalletDetailResponse
import app.network.ApiObserver
import app.presenter.BasePresenter
import app.util.SchedulerTransformer

class TransactionsPresenterImpl<V : TransactionsView>(
    dataManager: PaymentCallback2,
    schedulerProvider: SchedulerTransformer,
    disposable: io.reactivex.disposables.CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, disposable),
    TransactionsPresenter<V> {


    override fun loadTransactions(page: Int) {

        // Returning early while a load runs stops repeated load-more signals from the adapter from
        // starting overlapping requests.
        if (view?.isLoading2() == true)
            return
        view?.showProgress3()

        compositeDisposable.add(
            dataManager.getWalletDetails(page)
                .compose(schedulerProvider.compose())
                .subscribeWith(object : ApiObserver<WalletDetailResponse>(view) {
                    override fun onComplete() {
                        super.onComplete()
                        if (!isViewAttached())
                            return
                        view?.hideProgress2()
                    }

                    // A null response or a missing list becomes an empty list, so addTransactions
                    // is still called on success.
                    override fun onSuccess(response: WalletDetailResponse?) {
                        if (!isViewAttached())
                            return
                        view?.hideProgress2()
                        view?.addTransactions(
                            items = response?.data?.walletDetails ?: arrayListOf()
                        )

                    }

                    // super.onError runs first, so ApiObserver's own error handling happens even
                    // if the view has detached; progress is hidden afterwards.
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        if (!isViewAttached())
                            return
                        view?.hideProgress2()
                    }
                })
        )


    }

    /**
     * Follows the same flow as loadTransactions but reads from getLatestWallet, with query
     * parameters for the given page and a fixed size of 10.
     */
    override fun loadMoreTransactions(page: Int) {
        if (view?.isLoading2() == true)
            return
        view?.showProgress3()
        compositeDisposable.add(
            dataManager.getLatestWallet(
                LatestProfitRequest(
                    page = page,
                    number = 10
                ).toQueryMap()
            )
                .compose(schedulerProvider.compose())
                .subscribeWith(object : ApiObserver<WalletDetailResponse>(view) {
                    override fun onComplete() {
                        super.onComplete()
                        if (!isViewAttached())
                            return
                        view?.hideProgress2()
                    }

                    override fun onSuccess(response: WalletDetailResponse?) {
                        if (!isViewAttached())
                            return
                        view?.hideProgress2()
                        view?.addTransactions(
                            items = response?.data?.walletDetails ?: arrayListOf()
                        )

                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        if (!isViewAttached())
                            return
                        view?.hideProgress2()
                    }
                })
        )
    }

    /**
     * Fetches the daily overview with no in-progress check, and ApiObserver is told to toast
     * errors and hide loading on completion. On error an empty list is passed to showFlights, so
     * the view receives a call on failure too. It reads view through ?. without an isViewAttached
     * check.
     */
    override fun loadFlights(request: DailyProfitRequest) {

        compositeDisposable.add(
            dataManager.getWalletDailyOverall(request.toMap())
                .compose(schedulerProvider.compose())
                .subscribeWith(object : ApiObserver<DailyProfitResponse>(
                    view,
                    showToastOnError = true,
                    hideLoadingOnComplete = true
                ) {
                    override fun onSuccess(response: DailyProfitResponse?) {
                        view?.showFlights(response?.data ?: listOf())
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        view?.showFlights(listOf())
                    }
                })
        )
    }
}
