/*
 * Loads the bank list for a BankListView. It fetches banks with their status through the data
 * manager and applies the scheduler transform. It then hands the data and info text to the
 * attached view.
 */
package app.bank.select

import app.datamanager.PaymentCallback2
import app.network.ApiObserver
import app.payment.model.BankListResponse
import app.presenter.BasePresenter
import app.util.SchedulerTransformer
import io.reactivex.disposables.CompositeDisposable

class BankListPresenterImpl<V : BankListView>(
    dataManager: PaymentCallback2,
    schedulerProvider: SchedulerTransformer,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), BankListPresenter<V> {

    override fun loadBanks() {
        // The subscription goes into compositeDisposable, so clearing that container also ends
        // this request.
        compositeDisposable.add(
            dataManager
                .getAllBanksWithStatus()
                .compose(schedulerProvider.compose())
                .subscribeWith(object : ApiObserver<BankListResponse>(view) {
                    override fun onSuccess(response: BankListResponse?) {
                        // A null response or null data list is ignored. The view is read from the
                        // presenter when the result arrives, so a detached, null view receives
                        // nothing.
                        response?.data?.let {
                            this@BankListPresenterImpl.view?.showBanks(it, response.info)
                        }
                    }
                }))
    }
}
