/*
 * View contract receiving a nullable list of CharityShowCaseAllResponse data entries.
 */
package app.bank.view

import app.fragment.TransactionView
import charity.CharityShowCaseAllResponse

interface BanksView : TransactionView {
    fun showBanks(list: List<CharityShowCaseAllResponse.Data>?)
}
