/*
 * Presenter contract for transaction-list views that adds applying filter names with a type.
 */
package filter

import app.presenter.TransferContract
import transactions.contract.TransactionListView

interface FilterMvpPresenter<V : TransactionListView?> : TransferContract<V> {
    fun applyFilters(filterList: Array<String>, type: Int)
}
