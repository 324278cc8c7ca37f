/*
 * Two-step phone login contract: request a one-time code, then verify it for the number.
 */
package app.ui.phoneverify

import app.presenter.TransferContract
import app.view.ActionView

interface PhoneVerificationView<V : ActionView> : TransferContract<V> {

    fun requestVerificationCode(phoneNumber: String)
    fun verifyCode(phoneNumber: String, verifyCode: String)

}
