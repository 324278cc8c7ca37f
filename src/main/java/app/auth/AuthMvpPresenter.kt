/*
 * Presenter contract for a phone-number sign-in flow: pre-registration check, one-time-code
 * request and phone verification.
 */
package app.auth

import app.presenter.TransferContract
import auth.preregister.PreRegisterCallback

internal interface AuthMvpPresenter<V : PreRegisterCallback> : TransferContract<V> {
    fun preRegister(phoneNumber: String)
    fun requestOtp(phoneNumber: String)
    fun verifyPhone(phoneNumber: String)
}
