package app.presenter.transactions

import app.datamanager.PaymentCallback2
import app.model.WalletDetailResponse
import app.model.account.UserInfoResponse
import app.network.ApiObserver
import app.presenter.BasePresenter
import app.util.SchedulerTransformer
import io.reactivex.disposables.CompositeDisposable
import transactions.TransactionsView

/**
 * The wallet screen: the balance card from the profile, and the wallet's history page by page
 * (GET user/wallet/details?page=); page 0 replaces the list, later pages are appended.
 */
class WalletPresenter<V : TransactionsView>(
    dataManager: PaymentCallback2,
    schedulerProvider: SchedulerTransformer,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), TransactionsPresenterView<V> {

    /** Shows the stored profile at once, then the one GET user/info returns, which is stored. */
    override fun showStatus() {
        dataManager.getUserInfo()?.let { view?.showUser(it) }
        if (!dataManager.isAuthorized) return
        compositeDisposable.add(dataManager.getUserInfo2()
            .compose(schedulerProvider.compose())
            .subscribeWith(object : ApiObserver<UserInfoResponse>(view, hideLoadingOnComplete = false) {
                override fun onSuccess(body: UserInfoResponse?) {
                    val user = body?.user ?: return
                    dataManager.setUserInfo(user)
                    view?.showUser(user)
                }
            }))
    }

    /** The wallet screen asks for its "credit" entries, which are what user/wallet/details lists. */
    override fun loadTransactions(page: Int, type: String) {
        if (!dataManager.isAuthorized) {
            view?.hideProgress()
            view?.showMustLoginDialog(true)
            return
        }
        compositeDisposable.add(dataManager.getWalletDetails(page)
            .compose(schedulerProvider.compose())
            .subscribeWith(object : ApiObserver<WalletDetailResponse>(view) {
                override fun onSuccess(body: WalletDetailResponse?) {
                    view?.hideProgress()
                    val items = body?.data?.walletDetails ?: ArrayList()
                    if (page == 0) view?.showTransactions(items) else view?.appendTransactions(items)
                }

                override fun onError(exception: Throwable) {
                    super.onError(exception)
                    view?.hideProgress()
                }
            }))
    }
}
