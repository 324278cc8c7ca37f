/*
 * Declares a presenter contract for TransactionView views by extending TransferContract, adding
 * nothing.
 */
package app.cache

import app.fragment.TransactionView
import app.presenter.TransferContract

interface CacheView<V : TransactionView?> : TransferContract<V>
