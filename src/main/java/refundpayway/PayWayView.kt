package refundpayway

import app.fragment.TransactionView

/**
 * The refund pay-way screen; it moves on to the result once the refund request is accepted.
 */
interface PayWayView : TransactionView {
    fun navigateToResult()
}
