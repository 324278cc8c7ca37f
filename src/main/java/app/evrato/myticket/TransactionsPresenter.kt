/*
 * Presenter contract adding a paged, filtered transaction load to TransferContract.
 */
package app.evrato.myticket

import app.presenter.TransferContract

interface TransactionsPresenter<V : TransactionsView> : TransferContract<V> {
    fun loadTransactions(param: Map<String, Boolean>, page: Int)
}
