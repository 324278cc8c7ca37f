/*
 * Declares the callbacks a debit-card screen implements on top of TransactionView: a card list, a
 * receipt, and a list of AvailableBankResponse data items.
 */
package app.debitcard

import app.fragment.TransactionView
import app.payment.model.AvailableBankResponse
import app.payment.model.ReceiptResponse
import ir.mimelin.android.data.database.repository.debitcard.DebitCard

interface DebitCardListView : TransactionView {
    fun showDebitCards(cards: ArrayList<DebitCard>)
    fun onResponse(it: ReceiptResponse.Receipt2)
    fun showHistory(listOf: List<AvailableBankResponse.Data>)
}
