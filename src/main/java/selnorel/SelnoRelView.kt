/*
 * View callbacks that receive wrapped bill items from inquiries and the markup items loaded for
 * utility bills.
 */
package selnorel

import app.fragment.TransactionView
import ir.mimelin.android.ui.evrato.bill.inquiry.utility.fragment.BillUtilityInquiryFragment.BillData
import markup.MarkupResponse.MarkupItem

interface SelnoRelView : TransactionView {
    fun showBills(items: List<BillData>)
    fun showUtilityBills(items: ArrayList<MarkupItem>)
}
