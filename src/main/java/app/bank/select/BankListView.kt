/*
 * View contract that receives the bank list with optional info text.
 */
package app.bank.select

import app.fragment.TransactionView
import app.payment.model.BankListResponse

interface BankListView : TransactionView {
    fun showBanks(list: List<BankListResponse.Bank>, info: String?)
}
