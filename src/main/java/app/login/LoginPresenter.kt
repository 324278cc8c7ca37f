package app.login

import app.datamanager.PaymentCallback2
import app.model.account.InfoResponse
import app.model.account.LoginResponse
import app.network.ApiObserver
import app.presenter.BasePresenter
import app.ui.callback.ActionCallback
import app.util.SchedulerTransformer
import app.util.toLatinDigits
import auth.LoginRequest
import ir.mimelin.android.utils.LoginMode
import io.reactivex.disposables.CompositeDisposable

/**
 * This presenter confirms the code and password with the server and, if that succeeds, logs the user in and stores the session using [dataManager]
 * */
class LoginPresenter<V : ActionCallback>(
    dataManager: PaymentCallback2,
    schedulerProvider: SchedulerTransformer,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable),
    LoginPresenterContract<V> {


    /**
     * Nothing to reset here, because this presenter holds no fields of its own between calls.
     */
    override fun clearState() {
    }

    /**
     * Second login step, called from login once the code is confirmed. It requests tokens for
     * phone and password and hands the result to LoginObserver.
     */
    fun requestData(phone: String, password: String) {
        view?.showProgress2()
        val login = LoginRequest(phone,password = password)

        compositeDisposable.add(dataManager
            .login(login.toMap())
            .compose(schedulerProvider.compose())
            .subscribeWith(
                LoginObserver(
                    this@LoginPresenter.dataManager,
                    phone,
                    this@LoginPresenter,
                    view
                )
            )
        )
    }

    /**
     * @see LoginPresenterContract.login
     * */
    override fun login(
        /**  [code] is the code which recieved from server to confirm mobile number */
        code: String,
        /** [password] is the user password to confirm and login in application   */
        password: String,
        /** [phone] is mobile number   */
        phone: String
    ) {
        view?.showProgress2()

        // Phone and code are turned into Latin digits before sending; the password goes as typed,
        // since converting its characters would change the value checked.
        compositeDisposable.add(
            dataManager.changePasswordWithToken(
                phone.toLatinDigits(),
                code.toLatinDigits(),
                password
            )
                .compose(schedulerProvider.compose())
                .subscribeWith(object : ApiObserver<InfoResponse>(view) {
                    // Only a non-null response with isSuccess true moves on to requestData; any
                    // other response ends the flow here.
                    override fun onSuccess(c: InfoResponse?) {
                        c?.apply {
                            if (isSuccess)
                                requestData(phone.toLatinDigits(), password)
                        }
                    }
                })
        )
    }


    /**
     * Observer used by [requestData] to store the received tokens and [phone] using [dataManager]
     * */
    class LoginObserver(
        private val dataManager: PaymentCallback2,
        private val phone: String,
        private val presenter: LoginPresenter<*>?,
        view: ActionCallback?
    ) :
        ApiObserver<LoginResponse.LoginData>(view) {
        override fun onSuccess(c: LoginResponse.LoginData?) {
            // The old session is cleared before the new tokens are stored.
            dataManager.clearSession()
            // accessToken, refreshToken and tokenType must all be non-null; a null one throws
            // before the phone is saved or the view is told.
            dataManager.submitTransfer(
                LoginMode.LOGGED_IN_MODE_SERVER, c?.accessToken!!,
                c.refreshToken!!, c.tokenType!!
            )
            dataManager.setUserPhone(phone)
            // The view is notified last, after tokens and phone are stored.
            presenter?.view?.onAction()
        }
    }
}
