/*
 * Operations ReferralPresenter implements; each starts one referral request whose result is shown
 * on the bound ListView2.
 */
package app.referral

import app.list.view.ListView2
import app.presenter.TransferContract
import ir.mimelin.android.utils.ReferType

interface ReferralView<V : ListView2> : TransferContract<V> {

    fun loadReferralCount()

    fun showReferrals(id: Int)

    fun showShareInfo(id: Int, type: ReferType)

    fun showReferralTree(id: Int)

}
