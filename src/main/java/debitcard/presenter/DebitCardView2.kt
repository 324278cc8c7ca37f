/*
 * Declares presenter operations for loading debit cards, optionally refreshed, and handling a card
 * deleted at a list position.
 */
package debitcard.presenter

import app.debitcard.ui.CardListView
import app.presenter.TransferContract
import ir.mimelin.android.data.database.repository.debitcard.DebitCard

interface DebitCardView2<V : CardListView> : TransferContract<V> {

    fun loadDebitCards(refresh: Boolean)

    fun onDebitCardDeleted(debitCard: DebitCard, position: Int)
}
