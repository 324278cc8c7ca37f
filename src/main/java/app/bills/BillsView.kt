/*
 * View callbacks for bill screens, receiving the possibly null bill response.
 */
package app.bills

import app.fragment.TransactionView
import bill.model.BillResponse

interface BillsView : TransactionView {
    fun onBillAdded(response: BillResponse?)
}
