package app.ui.login

import app.presenter.TransferContract
import app.ui.login.views.BaseFragment

/**
 * Phone and password login, or a one-time code request for a phone.
 */
interface LoginMvpPresenter<V : BaseFragment> : TransferContract<V> {

    fun login(phone: String, password: String)

    fun requestOtp(phone: String)
}
