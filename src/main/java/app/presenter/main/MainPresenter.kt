/*
 * Fetches the charity showcase list through the data manager and passes it to the attached
 * BanksView. The request goes through schedulerProvider's transformer, and its subscription is
 * added to compositeDisposable. A response with no showCases leaves the view untouched.
 */
package app.presenter.main

import app.bank.view.BanksView
import app.datamanager.PaymentCallback2
import app.network.ApiObserver
import app.presenter.BasePresenter
import app.util.SchedulerTransformer
import charity.CharityShowCaseAllResponse
import io.reactivex.disposables.CompositeDisposable

class MainPresenter<V : BanksView>(
    dataManager: PaymentCallback2,
    schedulerProvider: SchedulerTransformer,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), Presenter<V> {
    override fun loadData() {
        compositeDisposable.add(
            dataManager.getCharityShowcase()
                .compose(schedulerProvider.compose())
                .subscribeWith(object : ApiObserver<CharityShowCaseAllResponse>(view) {
                    override fun onSuccess(response: CharityShowCaseAllResponse?) {
                        // The view is read when the result arrives, so a view that is null by then
                        // gets no update.
                        response?.showCases?.let { this@MainPresenter.view?.showBanks(it) }
                    }
                })
        )
    }
}
