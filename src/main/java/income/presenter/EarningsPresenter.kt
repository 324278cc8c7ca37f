/*
 * Declares the contract for loading the user's referral ids into a contact-id view.
 */
package income.presenter

import app.presenter.TransferContract
import ir.mimelin.android.ui.income.tabs.invitees.view.ContactIdsView

interface EarningsPresenter<V : ContactIdsView> : TransferContract<V> {
    fun loadReferIds()
}
