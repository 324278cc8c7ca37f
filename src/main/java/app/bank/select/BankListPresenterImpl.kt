package app.bank.select

import app.datamanager.PaymentCallback2
import app.network.ApiObserver
import app.payment.model.BankListResponse
import app.presenter.BasePresenter
import app.util.SchedulerTransformer
import na.a_2

class BankListPresenterImpl<V : BankListView>(
    dataManager: PaymentCallback2,
    schedulerProvider: SchedulerTransformer,
    compositeDisposable: a_2
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), BankListPresenter<V> {

    override fun loadBanks() {
        // The subscription goes into compositeDisposable so it is disposed along with the
        // presenter's other work.
        compositeDisposable.b(
            dataManager
                .getBankList()
                .g(schedulerProvider.compose())
                .q(object : ApiObserver<BankListResponse>(view) {
                    override fun onSuccess(response: BankListResponse?) {
                        // A null response or null data shows nothing, so the view keeps whatever
                        // it already lists.
                        response?.data?.let {
                            this@BankListPresenterImpl.view?.showBanks(it, response.info)
                        }
                    }
                }))
    }
}
