/*
 * Drives the invitee screen through two independent requests. The summary comes from the first
 * page of preregistered friends, and the request path sends a PreregisterRequest and splits the
 * reply into successful and unsuccessful lists. Both subscriptions are added to the shared
 * composite disposable.
 */
package income.presenter

import app.datamanager.PaymentCallback2
import app.model.PreregisterFriends
import app.model.PreregisterRequest
import app.model.PreregisterResponse
import app.network.ApiObserver
import app.presenter.BasePresenter
import app.util.SchedulerTransformer
import ir.mimelin.android.ui.income.tabs.invitees.view.InviteesView
import io.reactivex.disposables.CompositeDisposable

class InviteesPresenterImpl<V : InviteesView>(dataManager: PaymentCallback2, schedulerProvider: SchedulerTransformer, disposable: CompositeDisposable) : BasePresenter<V>(dataManager, schedulerProvider, disposable), InviteesPresenter<V> {

    override fun loadInviteeSummary() {
        // Always requests page 0. A null response or null data leaves the view untouched.
        compositeDisposable.add(dataManager.getPreregisterFriendsPage(0)
                .compose(schedulerProvider.compose())
                .subscribeWith(object : ApiObserver<PreregisterFriends>(view) {
                    override fun onSuccess(response: PreregisterFriends?) {
                        response?.data?.let { view?.showInviteeStats(it) }
                    }
                }))
    }

    override fun loadInvitees(request: PreregisterRequest) {
        compositeDisposable.add(dataManager.registerPreregisterFriends(request)
                .compose(schedulerProvider.compose())
                .subscribeWith(object : ApiObserver<PreregisterResponse>(view) {
                    override fun onSuccess(response: PreregisterResponse?) {
                        // The count is the size of the successful list only. For example, 3
                        // successful and 2 unsuccessful shows both lists and sets the count to 3.
                        // With null data no lists are shown and the count is set to 0.
                        val totalCount = response?.data?.let {
                            view?.showInviteeLists(it.successful, it.unSuccessful)
                            it.successful.size
                        } ?: 0
                        view?.setInviteeCount(totalCount)
                    }
                }))
    }
}
