/*
 * Drives a DebitCardsView for bank ibans and stored debit cards. It reads cards and cached user
 * info from dataManager, and it fetches user info and deletes ibans over the network. Each result
 * goes back through view callbacks, and every view call is skipped while no view is attached.
 * fetchCardsList must store fresh user info with setUserInfo before it calls loadCards. Network
 * subscriptions pass through schedulerProvider.compose() and are added to compositeDisposable.
 */
package app.debitcard.presenter

import app.datamanager.PaymentCallback2
import app.model.IbanInfo
import app.model.account.InfoResponse
import app.model.account.UserInfoResponse
import app.network.ApiObserver
import app.presenter.BasePresenter
import debitcards.DebitCardsView
import ir.mimelin.android.R
import ir.mimelin.android.data.database.repository.debitcard.DebitCard

class DebitCardPresenter<V : DebitCardsView>(
    dataManager: PaymentCallback2,
    schedulerProvider: app.util.SchedulerTransformer,
    compositeDisposable: io.reactivex.disposables.CompositeDisposable
) :
    BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable),
    DebitCardView2<V> {


    /**
     * A null card is ignored; otherwise it is deleted through dataManager before the view is
     * notified.
     */
    override fun onCardSaved(debitCard: DebitCard?) {
        debitCard ?: return
        dataManager.delete(debitCard)
        view?.run {
            onCardDeleted(debitCard)
        }
    }

    /**
     * Passes the whole list from getAllCards to onCardsLoaded; no single default card is chosen
     * here.
     */
    override fun showDefaultCard() {
        view?.run {
            onCardsLoaded(dataManager.getAllCards())
        }
    }

    /**
     * An attached view gets exactly one onIbansLoaded call; missing user info or a null iban list both
     * give an empty list.
     */
    override fun loadCards() {
        dataManager.getUserInfo()?.run {
            ibans?.run {
                view?.onIbansLoaded(this)
            } ?: view?.onIbansLoaded(ArrayList())
        } ?: view?.onIbansLoaded(ArrayList())
    }

    /**
     * A null iban is ignored. Otherwise progress shows while deleteBankIban runs on card.iban.
     */
    override fun onCardDeleted(card: IbanInfo?) {
        card ?: return

        view?.showProgress2()
        compositeDisposable.add(dataManager.deleteBankIban(card.iban)
            .compose(schedulerProvider.compose())
            .subscribeWith(object :
                ApiObserver<InfoResponse>(view) {
                override fun onSuccess(infoResponse: InfoResponse?) {
                    view?.hideLoading()

                    infoResponse?.run {
                        // The toast and onIbanDeleted happen only when isSuccess is true; an
                        // unsuccessful response only hides loading.
                        if (this.isSuccess) {
                            view?.showToastRes(R.string.info_removed_user)
                            view?.onIbanDeleted(card)
                        }
                    }
                }
            })
        )
    }

    override fun fetchCardsList() {

        // An unauthorized user gets an empty list at once, with no network call.
        if (!dataManager.isAuthorized) {
            view?.hideLoading()
            view?.onIbansLoaded(ArrayList())
            return
        }

        view?.showProgress2()
        compositeDisposable.add(dataManager.getUserInfo2()
            .compose(schedulerProvider.compose())
            .subscribeWith(object : ApiObserver<UserInfoResponse>(view) {
                override fun onSuccess(data: UserInfoResponse?) {
                    view?.hideLoading()
                    // This covers a null response, success false, and success with a null user.
                    // With loadCards below, an attached view gets exactly one onIbansLoaded call
                    // per onSuccess.
                    if (data?.success != true || data.user == null) {
                        view?.onIbansLoaded(ArrayList())
                    }

                    data?.run {
                        if (this.success) {
                            // loadCards reads dataManager.getUserInfo(), so it runs only after the
                            // fetched data is stored with setUserInfo.
                            if (this.user != null) {
                                dataManager.setUserInfo(this.user)
                                loadCards()
                            }
                        }
                    }
                }
            })
        )
    }
}
