/*
 * Callbacks a bill presenter uses to give the screen its results: saved bills, one inquired bill,
 * a fines guide, and ticket bills beside recently used ones.
 */
package app.bill.inquiry

import app.fragment.TransactionView
import bill.BillTicketsInfo
import bill.model.SavedBill
import markup.MarkupResponse

interface BillView : TransactionView {
    fun showSavedBills(bills: List<SavedBill>)
    fun showBill(billTicketsInfo: BillTicketsInfo)
    fun showFines(markupList: ArrayList<MarkupResponse.MarkupItem>)
    fun showMergedBills(tickets: ArrayList<SavedBill>, userBills: ArrayList<SavedBill>)
}
