package app.ui.transactions

import app.fragment.TransactionView
import app.model.UserProfile
import ir.mimelin.android.data.model.api.transaction.Transaction

/**
 * The support chat screen: it hands the account and the latest transactions to the chat.
 */
interface TransactionsMvpView : TransactionView {
    fun showAccountDetails(profile: UserProfile?, userPhone: String)
    fun showTransactions(transactions: ArrayList<Transaction>)
}
