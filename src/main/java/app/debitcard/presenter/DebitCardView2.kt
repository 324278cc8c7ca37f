/*
 * Declares the card and iban operations a DebitCardsView screen calls, on top of TransferContract;
 * DebitCardPresenter implements them.
 */
package app.debitcard.presenter

import app.model.IbanInfo
import app.presenter.TransferContract
import debitcards.DebitCardsView
import ir.mimelin.android.data.database.repository.debitcard.DebitCard

interface DebitCardView2<V : DebitCardsView> : TransferContract<V> {

    fun onCardSaved(debitCard: DebitCard?)
    fun showDefaultCard()
    fun loadCards()
    fun onCardDeleted(card: IbanInfo?)
    fun fetchCardsList()
}
