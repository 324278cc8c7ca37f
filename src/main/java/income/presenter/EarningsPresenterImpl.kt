package income.presenter

import app.datamanager.DataManager
import app.model.ReferIdsResponse
import app.network.ApiObserver
import app.presenter.BasePresenter
import app.util.SchedulerProvider
import ir.mimelin.android.ui.income.tabs.invitees.view.ContactIdsView
import na.a_2

class EarningsPresenterImpl<V : ContactIdsView>(dataManager: DataManager, schedulerProvider: SchedulerProvider, disposable: a_2) : BasePresenter<V>(dataManager, schedulerProvider, disposable), EarningsPresenter<V> {
    override fun loadReferIds() {
        compositeDisposable.b(
            dataManager
                .getMyReferIds()
                .g(schedulerProvider.compose())
                .q(object : ApiObserver<ReferIdsResponse>(view) {
                    override fun onSuccess(response: ReferIdsResponse?) {
                        // A null response or null data still reaches the view as an empty list, so
                        // every success ends in exactly one showIds call.
                        view?.showIds(response?.data ?: arrayListOf())
                    }
                })
        )
    }
}
