/*
 * A presenter contract that adds a single identity verification action to TransferContract for
 * views implementing IdentityVerificationCallback.
 */
package app.verification

import app.callback.IdentityVerificationCallback
import app.presenter.TransferContract
import ir.mimelin.android.data.model.api.user.IdentityVerificationRequest

interface IdentityVerificationPresenterContract<V : IdentityVerificationCallback> :
  TransferContract<V> {

  fun verifyIdentity(verificationRequest: IdentityVerificationRequest)
}
