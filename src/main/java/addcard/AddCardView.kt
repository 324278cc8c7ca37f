package addcard

import app.fragment.TransactionView
import ir.mimelin.android.data.database.repository.debitcard.DebitCard

/**
 * The add or edit card form: told when the card is saved and when the owner's name is known.
 */
interface AddCardView : TransactionView {
    fun onCardSaved(debitCard: DebitCard)
    fun onOwnerNameReceived(firstName: String?)
}
