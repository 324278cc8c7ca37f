package presenter

import app.config.AppConfigResponse
import app.fragment.TransactionView
import app.presenter.TransferContract

/**
 * The main screen's presenter: the transfer contract plus what MainActivity asks of it after the
 * result of request 15246, for a transaction id it was opened with, and what the application asks
 * of it once the handshake's version check is known.
 */
interface Presenter<V : TransactionView> : TransferContract<V> {
    fun handleActivityResult()
    fun handleTransaction(transactionId: String)
    fun checkForUpdate(config: AppConfigResponse?)
}
