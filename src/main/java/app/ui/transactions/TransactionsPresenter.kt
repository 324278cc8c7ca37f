package app.ui.transactions

import app.datamanager.PaymentCallback2
import app.model.payment.TransactionResponse
import app.network.ApiObserver
import app.presenter.BasePresenter
import app.util.SchedulerTransformer
import io.reactivex.disposables.CompositeDisposable

class TransactionsPresenter<V : TransactionsMvpView>(
    dataManager: PaymentCallback2,
    schedulerProvider: SchedulerTransformer,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), TransactionsMvpPresenter<V> {

    /**
     * The account comes from the stored profile and phone. The transactions (GET transaction,
     * first page, no filter) are fetched only for a signed-in user.
     */
    override fun clearState() {
        view?.showAccountDetails(dataManager.getUserInfo(), dataManager.getUserPhone())
        if (!dataManager.isAuthorized) return
        compositeDisposable.add(dataManager.getTransactions(emptyMap(), 0)
            .compose(schedulerProvider.compose())
            .subscribeWith(object : ApiObserver<TransactionResponse?>(view, showToastOnError = false) {
                override fun onSuccess(body: TransactionResponse?) {
                    view?.showTransactions(body?.data?.transactions ?: ArrayList())
                }
            }))
    }
}
