/*
 * Declares the contract for loading invitee statistics and for submitting an invitee request to
 * the view.
 */
package income.presenter

import app.model.PreregisterRequest
import app.presenter.TransferContract
import ir.mimelin.android.ui.income.tabs.invitees.view.InviteesView

interface InviteesPresenter<V : InviteesView> : TransferContract<V> {
    fun loadInviteeSummary()

    fun loadInvitees(request: PreregisterRequest)
}
