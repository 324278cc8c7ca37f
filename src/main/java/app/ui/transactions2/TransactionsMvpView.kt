package app.ui.transactions2

import app.fragment.TransactionView
import ir.mimelin.android.data.model.api.transaction.Transaction

interface TransactionsMvpView : TransactionView {
    fun showLoading()
    fun setRefreshEnabled(state: Boolean)
    fun setLoadingState(state: Boolean)
    fun setPageNumber(pageNumber: Int)
    fun showContent()
    fun showEmptyState()
    /**
     * Delivers a page of transactions and whether to keep them with the ones already loaded.
     */
    fun showTransactions(transactions: ArrayList<Transaction>, save: Boolean)
    fun isLoadingMore(): Boolean
}
