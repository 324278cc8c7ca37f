/*
 * Callbacks a dashboard screen receives for messages, API errors, transaction results and
 * initiated-transaction receipts, extending TransactionView and redeclaring hideProgress.
 */
package app.view.dashboard

import app.fragment.TransactionView
import app.model.account.ApiResponse
import app.payment.model.ReceiptResponse
import app.payment.model.TransactionResponse

interface DashboardView : TransactionView {

    fun showMessage(message: String)

    fun showError(error: ApiResponse?)

    fun onTransactionResult(result: TransactionResponse)

    fun onTransactionInitiated(receipt: ReceiptResponse.Receipt2)

    override fun hideProgress()
}
