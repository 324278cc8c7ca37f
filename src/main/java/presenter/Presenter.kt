package presenter

import app.fragment.TransactionView
import app.presenter.TransferContract

/**
 * The main screen's presenter: the transfer contract plus what MainActivity asks of it after the
 * result of request 15246 and for a transaction id it was opened with.
 */
interface Presenter<V : TransactionView> : TransferContract<V> {
    fun handleActivityResult()
    fun handleTransaction(transactionId: String)
}
