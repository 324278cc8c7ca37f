/*
 * Narrows the transfer contract to transaction views without adding methods.
 */
package app.presenter2

import app.fragment.TransactionView
import app.presenter.TransferContract

interface PresenterContract<V : TransactionView> : TransferContract<V>
