/*
 * Fetches the user's referral ids and hands them to the view. The request runs through the shared
 * scheduler transformer, and its subscription goes into the composite disposable so it can be
 * cleared with the presenter.
 */
package income.presenter

import app.datamanager.PaymentCallback2
import app.model.MyReferIdsResponse
import app.network.ApiObserver
import app.presenter.BasePresenter
import app.util.SchedulerTransformer
import ir.mimelin.android.ui.income.tabs.invitees.view.ContactIdsView
import io.reactivex.disposables.CompositeDisposable

class EarningsPresenterImpl<V : ContactIdsView>(dataManager: PaymentCallback2, schedulerProvider: SchedulerTransformer, disposable: CompositeDisposable) : BasePresenter<V>(dataManager, schedulerProvider, disposable), EarningsPresenter<V> {
    override fun loadReferIds() {
        compositeDisposable.add(
            dataManager
                .getMyReferIds()
                .compose(schedulerProvider.compose())
                .subscribeWith(object : ApiObserver<MyReferIdsResponse>(view) {
                    override fun onSuccess(response: MyReferIdsResponse?) {
                        // A null response or null data becomes an empty list, so the view always
                        // gets a list on success.
                        view?.showIds(response?.data ?: arrayListOf())
                    }
                })
        )
    }
}
