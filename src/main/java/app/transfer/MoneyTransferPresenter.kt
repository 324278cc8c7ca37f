/*
 * Presenter contract for a debit card list view: saving a card, loading transactions and starting
 * a money transfer request.
 */
package app.transfer

import app.debitcard.DebitCardListView
import app.payment.model.MoneyTransferInitiateRequest
import app.presenter.TransferContract
import ir.mimelin.android.data.database.repository.debitcard.DebitCard

interface MoneyTransferPresenter<V : DebitCardListView> : TransferContract<V> {
    fun saveDebitCard(ppiRequest: DebitCard)
    fun loadTransactions()
    fun initiateTransfer(request: MoneyTransferInitiateRequest)
}
