/*
 * Callbacks for the shortcuts screen: one reports a deleted row position and one shows loaded
 * transactions.
 */
package app.shortcuts

import app.fragment.TransactionView
import ir.mimelin.android.data.model.api.transaction.Transaction

interface ShortcutsView : TransactionView {
    fun onItemDeleted(position: Int)
    fun showTransactions(transactions: ArrayList<Transaction>)
}
