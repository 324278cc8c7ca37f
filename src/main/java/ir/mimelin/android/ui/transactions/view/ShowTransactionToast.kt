/*
 * Transaction callback that shows the transaction's toString text in a short toast, using the
 * attached fragment's activity, which requireActivity needs.
 */
package ir.mimelin.android.ui.transactions.view

import android.widget.Toast
import ir.mimelin.android.data.model.api.transaction.Transaction

class ShowTransactionToast(private val transactionsFragment: TransactionsFragment) : (Transaction) -> Unit {

    override fun invoke(transaction: Transaction) {
        Toast.makeText(transactionsFragment.requireActivity(), transaction.toString(), Toast.LENGTH_SHORT).show()
    }

}
