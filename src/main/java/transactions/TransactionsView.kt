package transactions

import app.fragment.TransactionView
import app.model.UserProfile
import app.model.WalletItem

/**
 * The wallet screen: the user's balance card and the pages of wallet transactions.
 */
interface TransactionsView : TransactionView {
    fun showUser(user: UserProfile)
    fun showTransactions(data: ArrayList<WalletItem>)
    fun appendTransactions(response: ArrayList<WalletItem>)
    fun showProgress()
}
