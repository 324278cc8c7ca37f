/*
 * Callbacks a presenter uses to push loaded cards and removals to the card list.
 */
package app.debitcard.ui

import app.fragment.TransactionView
import ir.mimelin.android.data.database.repository.debitcard.DebitCard

interface CardListView : TransactionView {
    fun showCards(cards: List<DebitCard>)
    fun onCardRemoved(position: Int)
}
