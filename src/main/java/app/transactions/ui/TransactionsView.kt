/*
 * View contract the transactions presenter calls into, with a loading query, progress show and
 * hide, and delivery of wallet items and daily overview entries.
 */
package app.transactions.ui

import app.fragment.TransactionView
import app.model.DailyProfitResponse
import app.model.WalletItem

interface TransactionsView : TransactionView {

    fun isLoading2(): Boolean
    fun hideProgress2()
    fun showProgress3()
    fun addTransactions(items: ArrayList<WalletItem>)
    fun showFlights(flights: List<DailyProfitResponse.DailyProfit>)
}
