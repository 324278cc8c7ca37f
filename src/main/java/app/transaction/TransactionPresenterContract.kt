/*
 * Adds to TransferContract the call that removes a transaction shortcut, along with the list
 * position the view should update.
 */
package app.transaction

import app.presenter.TransferContract
import app.shortcuts.ShortcutsView
import ir.mimelin.android.data.model.api.transaction.Transaction

interface TransactionPresenterContract<V : ShortcutsView> : TransferContract<V> {
    fun applyTransaction(transaction: Transaction, position: Int)
}
