/*
 * Password presenter contract for an InviteesView: request a phone code, change or set a password,
 * and load the profile.
 */
package app.password

import app.presenter.TransferContract
import ir.mimelin.android.ui.auth.password.set.SetPasswordRequest
import view.InviteesView

interface PasswordMvpPresenter<V : InviteesView> : TransferContract<V> {
    fun requestPhoneCode(phoneNumber: String)
    fun changePassword(currentPass: String, newPass: String)
    fun setPassword(setPasswordRequest: SetPasswordRequest)
    fun loadProfile()
}
