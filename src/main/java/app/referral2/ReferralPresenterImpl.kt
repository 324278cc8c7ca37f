/*
 * Sends a referral invite by requesting an OTP for the given phone and refer id, with the request
 * passed through the scheduler transformer and its subscription kept in the composite disposable.
 * The result reaches the view through an ApiObserver, whose success path shows the server's info
 * and then calls openUrl with the phone.
 */
package app.referral2

import app.datamanager.AppDataManager
import app.network.ApiObserver
import app.presenter.BasePresenter
import app.util.SchedulerTransformer
import auth.OTPResponse
import auth.ServerOTPRequest
import callbacks.UrlListener
import io.reactivex.disposables.CompositeDisposable

class ReferralPresenterImpl<V : UrlListener>(
    dataManager: AppDataManager,
    schedulerProvider: SchedulerTransformer,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), ReferralPresenter<V> {
    override fun sendInvite(phone: String, referId: String) {
        view?.showProgress2()

        compositeDisposable.add(dataManager.requestOtp(ServerOTPRequest(phone, referId).toMap())
                .compose(schedulerProvider.compose())
                .subscribeWith(object : ApiObserver<OTPResponse>(view) {
                    override fun onSuccess(response: OTPResponse?) {
                        // Show the server's info message, then hand the phone to the view.
                        view?.hideLoading()
                        // A null response or null info skips the message, but openUrl still runs.
                        response?.info?.let { view?.showMessage3(it) }
                        view?.openUrl(phone)
                    }
                }))
    }
}
