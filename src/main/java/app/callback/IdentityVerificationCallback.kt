/*
 * Declares a transaction view callback that receives a possibly null identity verification
 * response.
 */
package app.callback

import app.fragment.TransactionView
import ir.mimelin.android.data.model.api.user.IdentityVerificationResponse

interface IdentityVerificationCallback : TransactionView {
    fun onIdentityVerified(data: IdentityVerificationResponse?)
}
