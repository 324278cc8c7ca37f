package app.ui.loading

import app.fragment.TransactionView

/**
 * Screen contract adding progress, retry and empty-state hooks to TransactionView.
 */
internal interface LoadingView : TransactionView {
    fun hideProgress3()
    fun onRetry2()
    fun showEmptyState()
}
