/*
 * Declares the refund presenter contract: submitting a refund inquiry request for a RefundView.
 */
package app.mvp.refund

import app.model.search.RefundInquiryRequest
import app.presenter.TransferContract

interface RefundPresenter<V : RefundView> : TransferContract<V> {
    fun submitRefund(refund: RefundInquiryRequest)
}
