/*
 * Transaction callback that does nothing, used where a confirm action is required.
 */
package ir.mimelin.android.ui.transactions.view

import ir.mimelin.android.data.model.api.transaction.Transaction

object ConfirmDialogNoOp : (Transaction) -> Unit {
    override fun invoke(transaction: Transaction) {
        return
    }

}
