package ir.mimelin.android.ui.transactions.view

import ir.mimelin.android.data.model.api.transaction.Transaction

/**
 * Callback for the transaction detail dialog that does nothing.
 */
object DetailDialogNoOp : (Transaction) -> Unit {
    /**
     * Ignores the transaction, so this dialog's callback triggers nothing.
     */
    override fun invoke(transaction: Transaction) {
        return
    }

}
