package identityview

import app.fragment.TransactionView
import markup.MarkupResponse.MarkupItem

/**
 * The identity verification form: the picture guide to show and the user's phone.
 */
interface IdentityVerificationView : TransactionView {
    fun showPictureGuide(response: ArrayList<MarkupItem>?)
    fun showUserPhone(userPhone: String)
}
