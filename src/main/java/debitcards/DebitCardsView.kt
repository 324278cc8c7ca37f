package debitcards

import app.fragment.TransactionView
import app.model.IbanInfo
import ir.mimelin.android.data.database.repository.debitcard.DebitCard

/**
 * The saved cards and IBANs list: what was loaded, what was removed or changed, and the refresh
 * indicator.
 */
interface DebitCardsView : TransactionView {
    fun onCardsLoaded(debitCards: List<DebitCard>)
    fun onCardDeleted(card: DebitCard)
    fun onIbansLoaded(ibans: List<IbanInfo>)
    fun onIbanDeleted(userIban: IbanInfo)
    fun showRefreshing()
    fun hideRefreshing()
}
