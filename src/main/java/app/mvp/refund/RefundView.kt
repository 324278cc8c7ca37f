/*
 * Declares a TransactionView that can also display a refund inquiry response.
 */
package app.mvp.refund

import app.fragment.TransactionView
import app.model.search.RefundInquiryResponse

interface RefundView : TransactionView {
    fun showRefundResult(response: RefundInquiryResponse)
}
