/*
 * Drives a terms screen. clearState reloads the withdrawal terms markup and shows the user's
 * credit amount, and showTerms shows the user's IBANs. The markup request goes through the
 * scheduler transformer and is added to compositeDisposable. No amount is shown when dataManager
 * returns no user info.
 */
package terms

import app.datamanager.PaymentCallback2
import markup.MarkupResponse
import io.reactivex.disposables.CompositeDisposable
import app.network.ApiObserver
import app.presenter.BasePresenter
import app.util.SchedulerTransformer

class TermsPresenter<V : TermsScreen>
(
    dataManager: PaymentCallback2,
    schedulerProvider: SchedulerTransformer,
    compositeDisposable: CompositeDisposable
) :
    BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable),
    TermsView<V> {
    override fun clearState() {
        super.clearState()
        loadWithdrawalTerms()

        val userInfo = dataManager.getUserInfo()
        if (userInfo != null) {
            if (userInfo.profitAndCreditSeparation) {
                // With profit separated, the shown credit is profitedCredit divided by 10, e.g.
                // 250 shows 25.
                view?.showAmount(userInfo.credit.profitedCredit / 10)
            } else {
                // Without profit separation, currentTenth is shown unchanged.
                view?.showAmount(userInfo.credit.currentTenth)
            }
        }
    }

    override fun showTerms() {
        // A null user info still calls showIbans, with an empty list.
        view?.showIbans(dataManager.getUserInfo()?.ibans ?: ArrayList())
    }

    fun loadWithdrawalTerms() {
        compositeDisposable.add(
            dataManager.fetchMarkup("withdrawalTerms")
                .compose(schedulerProvider.compose())
                .subscribeWith(object : ApiObserver<MarkupResponse?>(
                    view, false
                ) {
                    override fun onSuccess(t: MarkupResponse?) {
                        view?.hideLoading()
                        // Markups are shown only for a successful response with data, while
                        // loading is hidden whenever onSuccess runs.
                        if (t != null && t.success && t.data != null) {
                            view?.showMarkups(t.data?.markups!!)
                        }
                    }
                })
        )
    }
}
