/*
 * Defines the login presenter contract, with password login and an OTP request, both keyed by
 * phone number.
 */
package app.ui.login

import app.presenter.TransferContract
import enterpassword.LoginMvpView

interface LoginMvpPresenter<V : LoginMvpView> : TransferContract<V> {

    fun login(phone: String, password: String)

    fun requestOtp(phone: String)
}
