/*
 * Presenter contract for the authentication screen: guide loading and identity verification.
 */
package app.authentication

import app.presenter.TransferContract
import app.profile.verificationstatus.VerificationView

interface AuthView<V : VerificationView?> : TransferContract<V> {

    fun verifyIdentity()

    fun loadAuthenticationGuide()
}
