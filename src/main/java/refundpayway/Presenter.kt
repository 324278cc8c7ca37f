package refundpayway

import app.model.search.RefundRequest

/**
 * Submits the refund chosen on the pay-way screen; attach and detach bound the view's lifetime.
 */
interface Presenter<V : PayWayView> {
    fun attach(view: V)
    fun detach()
    fun submitRefund(request: RefundRequest)
}
