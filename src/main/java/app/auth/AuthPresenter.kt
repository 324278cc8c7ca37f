/*
 * Presenter for the phone sign-in screen that turns each view action into one reactive request
 * through the data manager. Every request follows the same order: show progress, build the call,
 * apply the scheduler transformer, subscribe with an ApiObserver bound to the view, and add the
 * subscription to the shared CompositeDisposable so it can be disposed with the others. On success
 * the matching view callback gets the response together with the phone number that started it. The
 * pre-registration and verification actions hit the same pre-registration endpoint and differ only
 * in which view callback they report to.
 */
package app.auth

import app.presenter.BasePresenter
import app.datamanager.PaymentCallback2
import app.network.ApiObserver
import ir.mimelin.android.data.model.api.auth.PreRegisterResponse
import io.reactivex.disposables.CompositeDisposable
import auth.OTPResponse
import auth.ServerOTPRequest
import auth.preregister.PreRegisterCallback
import app.util.SchedulerTransformer

internal class AuthPresenter<V : PreRegisterCallback> internal constructor(
    dataManager: PaymentCallback2,
    schedulerProvider: SchedulerTransformer,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), AuthMvpPresenter<V> {
    override fun preRegister(phoneNumber: String) {
        view?.showProgress2()
        compositeDisposable.add(
            dataManager.checkPreRegistrationNumber(phoneNumber)
                .compose(schedulerProvider.compose())
                .subscribeWith(object : ApiObserver<PreRegisterResponse>(view) {
                    // Uses the presenter's view as it is when the result arrives, not when
                    // subscribing, so a view detached in the meantime turns these calls into
                    // no-ops.
                    override fun onSuccess(preRegisterResponse: PreRegisterResponse?) {
                        this@AuthPresenter.view?.hideLoading()
                        this@AuthPresenter.view?.onPreRegisterNewUser(preRegisterResponse, phoneNumber)
                    }
                }))
    }

    override fun requestOtp(phoneNumber: String) {
        view?.showProgress2()
        // The request object is flattened into a map because the data manager's OTP call takes map
        // parameters rather than the object.
        val map = ServerOTPRequest(phoneNumber).toMap()
        compositeDisposable.add(
            dataManager.requestOtp(map)
                .compose(schedulerProvider.compose())
                .subscribeWith(object : ApiObserver<OTPResponse>(view) {
                    override fun onSuccess(oTPResponse: OTPResponse?) {
                        this@AuthPresenter.view?.hideLoading()
                        // The server's info text is shown only when both the response and its info
                        // are non-null.
                        oTPResponse?.info?.let { this@AuthPresenter.view?.showMessage3(it) }
                        this@AuthPresenter.view?.onError(phoneNumber)
                    }
                }))
    }

    override fun verifyPhone(phoneNumber: String) {
        view?.showProgress2()
        compositeDisposable.add(
            dataManager.checkPreRegistrationNumber(phoneNumber)
                .compose(schedulerProvider.compose())
                .subscribeWith(object : ApiObserver<PreRegisterResponse>(view) {
                    // Same endpoint as preRegister; only the success callback differs.
                    override fun onSuccess(voucherResponse: PreRegisterResponse?) {
                        this@AuthPresenter.view?.hideLoading()
                        this@AuthPresenter.view?.onPreRegisterSuccess(voucherResponse, phoneNumber)
                    }
                }))
    }
}
