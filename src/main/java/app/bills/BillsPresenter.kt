/*
 * Declares the bill-creation action a presenter adds to the transfer contract.
 */
package app.bills

import app.presenter.TransferContract
import bill.BillRequest

interface BillsPresenter<V : BillsView> : TransferContract<V> {
    fun addBill(billsRequest: BillRequest)
}
