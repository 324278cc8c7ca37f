package app.profile.verificationstatus

import app.fragment.TransactionView
import ir.mimelin.android.data.model.api.user.IdentityVerificationResponse
import markup.MarkupResponse

/**
 * The verification status screen: the authentication guide and the state of the user's identity
 * verification.
 */
interface VerificationView : TransactionView {
    fun showItems(list: ArrayList<MarkupResponse.MarkupItem>?)
    fun showVerification(response: IdentityVerificationResponse?)
}
