package app.ui.loading

import app.fragment.TransactionView

/**
 * Screen contract adding progress, retry and empty-state hooks to TransactionView.
 */
interface LoadingView : TransactionView {
    override fun hideProgress()
    fun onRetry()
    fun showEmptyState()
}
