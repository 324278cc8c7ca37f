/*
 * Presenter for referral lists: each method issues one request through dataManager, moves it onto
 * schedulerProvider's schedulers, subscribes an ApiObserver tied to the view, and keeps the
 * subscription in compositeDisposable. On success each method hands one part of the response to a
 * different ListView2 display method, and none of the methods shows or hides progress. Unlike the
 * others, showShareInfo turns a missing body into an empty list instead of skipping the view call.
 */
package app.referral

import app.datamanager.PaymentCallback2
import app.list.view.ListView2
import app.model.InviteesRequest
import app.model.InviteesResponse
import app.model.PreregisterFriends
import app.model.RegisterFriendsResponse
import app.model.ReferredPersonsResponse
import app.network.ApiObserver
import app.presenter.BasePresenter
import app.util.SchedulerTransformer
import ir.mimelin.android.utils.ReferType
import io.reactivex.disposables.CompositeDisposable

class ReferralPresenter<V : ListView2>(
        dataManager: PaymentCallback2,
        schedulerProvider: SchedulerTransformer,
        disposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, disposable), ReferralView<V> {

    /**
     * Passes the friends list to showOptions only when response, data and friends are all
     * non-null.
     */
    override fun showReferralTree(id: Int) {
        compositeDisposable.add(
                dataManager.getPreregisterFriendsPage(id)
                        .compose(schedulerProvider.compose())
                        .subscribeWith(object : ApiObserver<PreregisterFriends>(view) {
                            override fun onSuccess(response: PreregisterFriends?) {
                                response?.data?.friends?.let { view?.showOptions(it) }
                            }
                        })
        )
    }

    /**
     * Builds an InviteesRequest from the id, the fixed string "10", the ReferType's type and its
     * myReferId id (null when myReferId is null), and sends it as a query map.
     */
    override fun showShareInfo(id: Int, type: ReferType) {
        compositeDisposable.add(
                dataManager.loadLatestInvitees(
                        InviteesRequest(
                                id,
                                "10",
                                type.type,
                                type.myReferId?.id).toQueryMap())
                        .compose(schedulerProvider.compose())
                        .subscribeWith(object : ApiObserver<ReferredPersonsResponse>(view) {
                            override fun onSuccess(response: ReferredPersonsResponse?) {
                                view?.showSummaries(response?.data ?: emptyList())
                            }
                        })
        )
    }

    /**
     * Always calls getDeletedInvitees with the fixed argument 1 and forwards the nested invitees
     * to showGateways when present.
     */
    override fun loadReferralCount() {
        compositeDisposable.add(
                dataManager.getDeletedInvitees(1)
                        .compose(schedulerProvider.compose())
                        .subscribeWith(object : ApiObserver<InviteesResponse>(view) {
                            override fun onSuccess(response: InviteesResponse?) {
                                response?.data?.info?.invitees?.let { view?.showGateways(it) }
                            }
                        })
        )
    }

    /**
     * Forwards the whole data object to showItems only when it is non-null.
     */
    override fun showReferrals(id: Int) {
        compositeDisposable.add(
                dataManager.getRegisteredByPreRegistration(id)
                        .compose(schedulerProvider.compose())
                        .subscribeWith(object : ApiObserver<RegisterFriendsResponse>(view) {
                            override fun onSuccess(response: RegisterFriendsResponse?) {
                                response?.data?.let { view?.showItems(it) }
                            }
                        })
        )
    }
}
