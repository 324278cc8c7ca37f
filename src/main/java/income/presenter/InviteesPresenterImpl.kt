package income.presenter

import app.datamanager.DataManager
import app.model.PreregisterFriends
import app.model.PreregisterRequest
import app.model.PreregisterResponse
import app.network.ApiObserver
import app.presenter.BasePresenter
import app.util.SchedulerProvider
import ir.mimelin.android.ui.income.tabs.invitees.view.InviteesView
import na.a_2

class InviteesPresenterImpl<V : InviteesView>(dataManager: DataManager, schedulerProvider: SchedulerProvider, disposable: a_2) : BasePresenter<V>(dataManager, schedulerProvider, disposable), InviteesPresenter<V> {

    override fun loadInviteeSummary() {
        // Always requests page 0. The stats reach the view only when the response has data, so a
        // null response changes nothing on screen.
        compositeDisposable.b(dataManager.getUserPreregisterFriends(0)
                .g(schedulerProvider.compose())
                .q(object : ApiObserver<PreregisterFriends>(view) {
                    override fun onSuccess(response: PreregisterFriends?) {
                        response?.data?.let { view?.showInviteeStats(it) }
                    }
                }))
    }

    override fun loadInvitees(request: PreregisterRequest) {
        compositeDisposable.b(dataManager.registerPreregisterFriends(request)
                .g(schedulerProvider.compose())
                .q(object : ApiObserver<PreregisterResponse>(view) {
                    override fun onSuccess(response: PreregisterResponse?) {
                        // setInviteeCount is called even when the response or its data is null,
                        // and then gets 0. Only successful entries are counted, e.g. 3 successful
                        // and 2 unsuccessful give a count of 3.
                        val totalCount = response?.data?.let {
                            view?.showInviteeLists(it.successful, it.unSuccessful)
                            it.successful.size
                        } ?: 0
                        view?.setInviteeCount(totalCount)
                    }
                }))
    }
}
