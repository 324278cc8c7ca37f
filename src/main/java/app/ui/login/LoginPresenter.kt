/*
 * Drives the login screen. Both requests show progress first, run through the scheduler provider's
 * compose() and are added to compositeDisposable. requestOtp calls the data manager's
 * forgotPassword with the phone converted to Latin digits. login sends the phone and password as a
 * map and hands the result to LoginCallback. LoginCallback replaces the session, stores the tokens
 * and phone, registers a push token and closes the screen, or clears the password on error.
 */
package app.ui.login

import app.datamanager.PaymentCallback2
import app.model.account.InfoResponse
import app.model.account.LoginResponse
import app.network.ApiObserver
import app.presenter.BasePresenter
import enterpassword.LoginMvpView
import app.util.SchedulerTransformer
import app.util.toLatinDigits
import auth.LoginRequest
import ir.mimelin.android.Base
import ir.mimelin.android.utils.LoginMode

class LoginPresenter<V : LoginMvpView>(dataManager: PaymentCallback2,
    schedulerProvider: SchedulerTransformer,
    compositeDisposable: io.reactivex.disposables.CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), LoginMvpPresenter<V> {

    override fun clearState() {
    }

    override fun requestOtp(phone: String) {
        view?.showProgress2()
        // The request uses the Latin-digit phone, but openNextScreen receives the phone as the
        // user typed it.
        compositeDisposable.add(
            dataManager.forgotPassword(phone.toLatinDigits())
                .compose(schedulerProvider.compose())
                .subscribeWith(object : ApiObserver<InfoResponse>(view) {
                    override fun onSuccess(data: InfoResponse?) {
                        // The screen advances only when the response is non-null and isSuccess is
                        // true. Otherwise this method does nothing more.
                        data?.let {
                            if (it.isSuccess) {
                                this@LoginPresenter.view?.openNextScreen(phone)
                            }
                        }
                    }
                })
        )
    }

    override fun login(phone: String, password: String) {
        view?.showProgress2()
        // Unlike requestOtp, the phone here is sent without toLatinDigits.
        val loginRequest = LoginRequest(phone = phone, password = password)

        dataManager.let { dataManager ->
            compositeDisposable.add(
                dataManager.login(loginRequest.toMap())
                    .compose(schedulerProvider.compose())
                    .subscribeWith(LoginCallback(dataManager, phone, this, view))
            )
        }
    }

    /**
     * Reads the view through presenter.view at result time. The view passed to the constructor
     * goes only to ApiObserver.
     */
    class LoginCallback(
        private val dataManager: PaymentCallback2,
        private val phone: String,
        private val presenter: LoginPresenter<*>,
        view: LoginMvpView?
    ) : ApiObserver<LoginResponse.LoginData>(view) {

        override fun onSuccess(data: LoginResponse.LoginData?) {

            // The session is cleared before the new tokens and phone are stored. Clearing it
            // afterwards could remove the values just saved.
            dataManager.clearSession()

            // data and all three token fields must be non-null, because each !! throws otherwise.
            dataManager.submitTransfer(
                loggedInMode = LoginMode.LOGGED_IN_MODE_SERVER,
                accessToken = data?.accessToken!!,
                refreshToken = data.refreshToken!!,
                tokenType = data.tokenType!!)

            dataManager.setUserPhone(phone)

            (Base.getInstance() as Base).registerPushToken()

            // goBack runs only after the tokens, phone and push registration steps have completed.
            presenter.view?.goBack()
        }

        override fun onError(error: Throwable) {
            // ApiObserver's handling runs first, then the password field is emptied so the user
            // can retry.
            super.onError(error)
            presenter.view?.clearPassword()
        }
    }

}
