package app.ui.transactionlist

import app.presenter.TransferContract
import app.ui.transactions2.TransactionsMvpView

/**
 * Loads one page (offset) of the transaction history under the chosen filter flags.
 */
interface TransactionListMvpPresenter<V : TransactionsMvpView> : TransferContract<V> {
    fun loadTransactions(filters: Map<String, Boolean>, offset: Int)
}
