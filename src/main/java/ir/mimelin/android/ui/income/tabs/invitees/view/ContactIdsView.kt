/*
 * View contract through which the presenter delivers the user's referral id list.
 */
package ir.mimelin.android.ui.income.tabs.invitees.view

import app.fragment.TransactionView
import app.model.MyReferIdsResponse

interface ContactIdsView : TransactionView {
    fun showIds(ids: ArrayList<MyReferIdsResponse.DataItem>)
}
