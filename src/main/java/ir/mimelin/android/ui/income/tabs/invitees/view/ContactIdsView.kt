package ir.mimelin.android.ui.income.tabs.invitees.view

import app.fragment.TransactionView
import app.model.ReferIdsResponse

/**
 * Receives the referral ids the user can choose from when inviting.
 */
interface ContactIdsView : TransactionView {
    fun showIds(ids: ArrayList<ReferIdsResponse.ReferralItem>)
}
