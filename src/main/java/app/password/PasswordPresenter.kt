/*
 * Drives the password screens. Each network action shows progress, sends an Rx request through the
 * data manager on the given schedulers, and reports the result to the view through ApiObserver.
 * requestPhoneCode, changePassword and loadProfile hide loading and return early when the user is
 * not authorized; setPassword has no such check. A successful change shows a message and closes
 * the screen two seconds later.
 */
package app.password

import android.os.Handler
import app.datamanager.PaymentCallback2
import app.model.account.InfoResponse
import app.network.ApiObserver
import app.presenter.BasePresenter
import app.util.SchedulerTransformer
import auth.OTPResponse
import auth.ServerOTPRequest
import io.reactivex.disposables.CompositeDisposable
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.ui.auth.password.set.SetPasswordRequest
import view.InviteesView

class PasswordPresenter<V : InviteesView> constructor(
    dataManager: PaymentCallback2,
    schedulerProvider: SchedulerTransformer,
    disposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, disposable),
    PasswordMvpPresenter<V> {

    /**
     * Sends a one-time-code request for the number; on success it shows the server's info and
     * calls hideLoading2.
     */
    override fun requestPhoneCode(phoneNumber: String) {
        if (!dataManager.isAuthorized) {
            view?.hideLoading()
            return
        }
        view?.showProgress2()

        compositeDisposable.add(dataManager.requestOtp(ServerOTPRequest(phoneNumber).toMap())
        .compose(schedulerProvider!!.compose())
            .subscribeWith(object : ApiObserver<OTPResponse?>(
                view
            ) {
                override fun onSuccess(response: OTPResponse?) {
                    view?.hideLoading()

                    // success is a nullable Boolean here, so comparing with true treats null as
                    // failure.
                    if (response != null && response.success == true) {
                        view?.showMessage3(response.info)
                        view?.hideLoading2()
                    }
                }
            }))
    }

    override fun changePassword(currentPass: String, newPass: String) {
        if (!dataManager.isAuthorized) {
            view?.hideLoading()
            view?.hideProgress()
            return
        }
        view?.showProgress2()

        compositeDisposable.add(dataManager.changePassword(currentPass, newPass)
        .compose(schedulerProvider!!.compose())
            .subscribeWith<ApiObserver<InfoResponse?>>(object : ApiObserver<InfoResponse?>(
                view
            ) {
                override fun onSuccess(response: InfoResponse?) {
                    view?.hideLoading()

                    // A null or unsuccessful response only hides loading: no message is shown and
                    // the screen stays open.
                    if (response != null && response.isSuccess) {
                        // Fall back to the local message when the server sends none
                        var info: String? = response.info
                        if (info == null) {
                            info = Base.get().getString(R.string.password_chaged)
                        }
                        view?.showMessage3(info)
                        // Handler() uses the Looper of the thread running onSuccess, and the 2000
                        // ms delay leaves the message visible before finishScreen runs.
                        Handler().postDelayed(
                            { finishScreen() },
                            2000
                        )
                    }
                }

            }))
    }

    /**
     * Unlike the other network actions, this always sends its request without checking
     * authorization.
     */
    override fun setPassword(setPasswordRequest: SetPasswordRequest) {
        view?.showProgress2()

        compositeDisposable.add(dataManager.setPassword(setPasswordRequest)
        .compose(schedulerProvider!!.compose())
            .subscribeWith(object : ApiObserver<OTPResponse?>(
                view
            ) {
                override fun onSuccess(response: OTPResponse?) {
                    view?.hideLoading()

                    if (response != null && response.success == true) {
                        view?.showMessage3(response.info)
                        view?.showLoading()
                    }
                }
            }))
    }

    /**
     * Reads the phone number directly from the data manager, with no request or progress
     * indicator.
     */
    override fun loadProfile() {
        if (!dataManager.isAuthorized) {
            view?.hideLoading()
            return
        }
        view?.showMessage(dataManager.getUserPhone())
    }

    /**
     * Only the delayed Handler callback in changePassword calls this.
     */
    private fun finishScreen() {
        view?.finish()
    }
}
