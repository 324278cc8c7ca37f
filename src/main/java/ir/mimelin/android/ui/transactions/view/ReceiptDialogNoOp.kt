package ir.mimelin.android.ui.transactions.view

import ir.mimelin.android.data.model.api.transaction.Transaction

/**
 * Callback for the flight ticket detail dialog that does nothing.
 */
object ReceiptDialogNoOp : (Transaction) -> Unit {
    /**
     * Ignores the transaction, so this dialog's callback triggers nothing.
     */
    override fun invoke(transaction: Transaction) {
        return
    }

}
