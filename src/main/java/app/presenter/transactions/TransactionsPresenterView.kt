package app.presenter.transactions

import app.presenter.TransferContract
import transactions.TransactionsView

/**
 * Loads the wallet's user card and its transactions, a page of one type at a time.
 */
interface TransactionsPresenterView<V : TransactionsView> : TransferContract<V> {
    fun showStatus()
    fun loadTransactions(page: Int, type: String)
}
