/*
 * Screen side of the transactions contract: list delivery with an append flag, loading indicator
 * control, and a busy check.
 */
package app.evrato.myticket

import app.fragment.TransactionView
import ir.mimelin.android.data.model.api.transaction.Transaction

interface TransactionsView : TransactionView {
    fun showTransactions(list: ArrayList<Transaction>, append: Boolean)
    fun hideLoading4()
    fun showLoading()
    fun isLoading3(): Boolean
}
