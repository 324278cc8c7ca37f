/*
 * Presenter contract for the transactions screen, covering first-page loads, follow-up page loads
 * and a daily overview fetch.
 */
package app.transactions.ui

import app.model.DailyProfitRequest
import app.presenter.TransferContract

interface TransactionsPresenter<V : TransactionsView> : TransferContract<V> {

    fun loadTransactions(page: Int)
    fun loadMoreTransactions(page: Int)
    fun loadFlights(request: DailyProfitRequest)


}
