/*
 * View contract for invitee screens: the presenter pushes aggregate friend stats, the successful
 * and unsuccessful invitee lists, and an invitee count.
 */
package ir.mimelin.android.ui.income.tabs.invitees.view

import app.fragment.TransactionView
import app.model.PreregisterFriends
import app.model.PreregisterResponse

interface InviteesView : TransactionView {
    fun showInviteeStats(stats: PreregisterFriends.FriendsData)
    fun showInviteeLists(
        successful: ArrayList<PreregisterResponse.SuccessfulItem>,
        unsuccessful: ArrayList<PreregisterResponse.UnSuccessfulItem>
    )

    fun setInviteeCount(amount: Int)
}
