package app.ui.debitcard

import addcard.AddCardView
import app.presenter.TransferContract
import ir.mimelin.android.data.database.repository.debitcard.DebitCard

/**
 * Saves a new or edited card and loads what the card form starts with.
 */
interface DebitCardMvpPresenter<V : AddCardView> : TransferContract<V> {
    fun changeCardState(card: DebitCard, isEdit: Boolean)
    fun loadData()
}
