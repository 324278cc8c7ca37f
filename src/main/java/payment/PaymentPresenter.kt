/*
 * Runs two account requests for a SettingsView: one calls resendVerificationSms and the other
 * checks an entered code through verifyIdentity. Both show progress first, go through the
 * scheduler provider's transformer and are added to the composite disposable. Only the
 * verification checks the response before using it.
 */
package payment

import app.datamanager.PaymentCallback2
import app.fragment.TransactionView
import app.model.account.InfoResponse
import app.network.ApiObserver
import app.presenter.BasePresenter
import app.settings.SettingsView
import app.util.SchedulerTransformer
import io.reactivex.disposables.CompositeDisposable

class PaymentPresenter<V: SettingsView>(dataManager: PaymentCallback2, schedulerProvider: SchedulerTransformer, compositeDisposable:
CompositeDisposable) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), PaymentView<V> {

    /**
     * Closes the screen on any successful response, even a null body.
     */
    override fun loadData() {
        (view as TransactionView?)?.showProgress2()

        compositeDisposable.add(
            dataManager.resendVerificationSms()
                .compose(schedulerProvider.compose())
                .subscribeWith(object : ApiObserver<InfoResponse>(view) {
                    override fun onSuccess(response: InfoResponse?) {
                        view?.finishScreen()
                    }
                })
        )
    }

    /**
     * The view is hidden during the check, and a failed result only hides the loading.
     */
    override fun inquire(code: String) {
        (view as TransactionView?)?.showProgress2()
        (view as TransactionView?)?.hideView()
        compositeDisposable.add(
            dataManager.verifyIdentity(code)
                .compose(schedulerProvider.compose())
                .subscribeWith(object : ApiObserver<InfoResponse>(view) {
                    override fun onSuccess(response: InfoResponse?) {
                        (view as TransactionView?)?.hideLoading()
                        if (response?.isSuccess == true) {
                            view?.showMessage(response.info)
                        }
                    }
                })
        )
    }

}
