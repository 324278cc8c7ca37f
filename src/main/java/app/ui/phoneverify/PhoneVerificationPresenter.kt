/*
 * Runs a two-step phone login: requestVerificationCode asks the server for a one-time code, then
 * verifyCode sends that code and stores the returned tokens. Each request shows progress, goes
 * through the scheduler transformer and is added to the composite disposable so it can be disposed
 * with the presenter. ApiObserver is given the view, and only the success path is handled here.
 */
package app.ui.phoneverify

import app.datamanager.PaymentCallback2
import app.model.account.LoginResponse
import app.network.ApiObserver
import app.presenter.BasePresenter
import app.preferences.PreferenceHelper
import app.util.SchedulerTransformer
import app.view.ActionView
import auth.LoginRequest
import auth.OTPResponse
import auth.ServerOTPRequest
import ir.mimelin.android.utils.LoginMode

class PhoneVerificationPresenter<V : ActionView> (
    dataManager: PaymentCallback2,
    schedulerProvider: SchedulerTransformer,
    compositeDisposable: io.reactivex.disposables.CompositeDisposable,
    preferenceHelper: PreferenceHelper
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable),
    PhoneVerificationView<V> {

    override fun requestVerificationCode(phoneNumber: String) {

        view?.showProgress2()

        compositeDisposable.add(dataManager.requestOtp(ServerOTPRequest(phoneNumber).toMap())
            .compose(schedulerProvider.compose()).subscribeWith(object : ApiObserver<OTPResponse>(view) {
                override fun onSuccess(response: OTPResponse?) {
                    // Sending the code ends here; the response content is not read.
                    view?.dismiss()
                }
            })
        )
    }


    override fun verifyCode(phoneNumber: String, verifyCode: String) {
        val loginRequest = LoginRequest(phone = phoneNumber, otp = verifyCode)

        view?.showProgress2()

        compositeDisposable.add(
            dataManager.loginOtp(loginRequest.toMap())
                .compose(schedulerProvider.compose())
                .subscribeWith(object : ApiObserver<LoginResponse>(view) {
                    // Clears the stored data, saves the server tokens under the server login mode,
                    // records the phone number and refreshes the view. A null info or token field
                    // throws at its !!, so none of the later steps run.
                    override fun onSuccess(response: LoginResponse?) {

                        view?.showWarning(response?.info!!)

                        dataManager.clear()

                        dataManager.submitTransfer(
                            LoginMode.LOGGED_IN_MODE_SERVER, response?.data?.accessToken!!,
                            response?.data?.refreshToken!!, response?.data?.tokenType!!
                        )

                        dataManager.setUserPhone(phoneNumber)

                        view?.refresh()
                    }
                })
        )
    }

    override fun clearState() {
        // Nothing to clear
    }

}
