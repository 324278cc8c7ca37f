package kj

import app.fragment.TransactionView
import bill.model.SavedBill
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.widget.MyItemsCardView.ListItem
import markup.MarkupResponse

/**
 * The "my items" tab: saved bills, shortcuts, recent transactions and markups, and the row the
 * user removed.
 */
interface MyItemsView : TransactionView {
    fun showMarkups(markups: ArrayList<MarkupResponse.MarkupItem>)
    fun showRecentTransactions(list: List<Transaction>)
    fun showShortcuts(shortcuts: List<Transaction>)
    fun onItemRemoved(data: ListItem)
    fun showSavedBills(list: List<SavedBill>?)
}
