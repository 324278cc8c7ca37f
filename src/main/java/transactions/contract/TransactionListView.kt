package transactions.contract

import app.fragment.TransactionView
import ir.mimelin.android.data.model.api.transaction.Transaction

/**
 * List View layer of the MVP contract
 */

interface TransactionListView : TransactionView {
    /**
     * Shows the whole list together with the given selectedId.
     */
    fun showTransactionList(list: List<Transaction>, selectedId: Int)
}
