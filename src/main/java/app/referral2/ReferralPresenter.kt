package app.referral2

import app.presenter.TransferContract
import callbacks.UrlListener

// Presenter for sending a referral invite to a phone number.
interface ReferralPresenter<V : UrlListener> : TransferContract<V> {
    /**
     * Implementations report progress and the outcome through the view V.
     */
    fun sendInvite(phone: String, referId: String)
}
