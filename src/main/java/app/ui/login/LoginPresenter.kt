package app.ui.login

import app.datamanager.PaymentCallback2
import app.model.account.InfoResponse
import app.model.account.LoginResponse
import app.network.ApiObserver
import app.presenter.BasePresenter
import app.ui.login.views.BaseFragment
import app.util.SchedulerTransformer
import app.util.toLatinDigits
import auth.LoginRequest
import ir.mimelin.android.Base
import ir.mimelin.android.utils.LoginMode

class LoginPresenter<V : BaseFragment>(dataManager: PaymentCallback2,
    schedulerProvider: SchedulerTransformer,
    compositeDisposable: na.a_2
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), LoginMvpPresenter<V> {

    override fun clearState() {
    }

    /**
     * Digits go to the server as Latin, but the view gets the phone as entered.
     */
    override fun requestOtp(phone: String) {
        view?.showProgress2()
        compositeDisposable.b(
            dataManager.forgotPassword(phone.toLatinDigits())
                .g(schedulerProvider.compose())
                .q(object : ApiObserver<InfoResponse>(view) {
                    override fun onSuccess(data: InfoResponse?) {
                        data?.let {
                            // A null or unsuccessful response leaves the view without an OTP
                            // callback.
                            if (it.isSuccess()) {
                                this@LoginPresenter.view?.onOtpRequested(phone)
                            }
                        }
                    }
                })
        )
    }

    override fun login(phone: String, password: String) {
        view?.showProgress2()
        val loginRequest = LoginRequest(phoneNumber = phone, password = password)

        dataManager.let { dataManager ->
            compositeDisposable.b(
                dataManager.login(loginRequest.toMap())
                    .g(schedulerProvider.compose())
                    .q(LoginCallback(dataManager, phone, this, view))
            )
        }
    }

    /**
     * Reads presenter.view at callback time rather than keeping the view it was given.
     */
    class LoginCallback(
        private val dataManager: PaymentCallback2,
        private val phone: String,
        private val presenter: LoginPresenter<*>,
        view: BaseFragment?
    ) : ApiObserver<LoginResponse.LoginData>(view) {

        override fun onSuccess(data: LoginResponse.LoginData?) {

            // The old session is cleared before the new tokens are stored.
            dataManager.clearSession()

            // The !! calls throw if data or any token is missing, and nothing after them runs.
            dataManager.submitTransfer(
                loggedInMode = LoginMode.LOGGED_IN_MODE_SERVER,
                accessToken = data?.accessToken!!,
                refreshToken = data.refreshToken!!,
                tokenType = data.tokenType!!)

            dataManager.savePhoneNumber(phone)

            (Base.getInstance() as Base).registerPushToken()

            // The view is told last, after tokens, phone and push registration.
            presenter.view?.onLoginSuccess()
        }

        override fun onError(error: Throwable) {
            // The base error handling runs first, then the view gets the failure.
            super.onError(error)
            presenter.view?.onLoginFailed()
        }
    }

}
