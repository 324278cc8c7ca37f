package app.ui.transactions2

import app.fragment.TransactionView
import ir.mimelin.android.data.model.api.transaction.Transaction

internal interface TransactionsMvpView : TransactionView {
    fun showLoading()
    fun hideLoading3()
    /**
     * Delivers a page of transactions and whether further pages remain.
     */
    fun showTransactions(transactions: ArrayList<Transaction>, hasMorePages: Boolean)
    val isLoadingMore: Boolean
}
