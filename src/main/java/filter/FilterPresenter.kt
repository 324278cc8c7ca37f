/*
 * Loads the transactions that match a set of filter names and a type, and hands the resulting list
 * to the attached view.
 */
package filter

import app.datamanager.PaymentCallback2
import app.model.payment.TransactionResponse
import app.network.ApiObserver
import app.presenter.BasePresenter
import app.util.SchedulerTransformer
import transactions.contract.TransactionListView

class FilterPresenter<V : TransactionListView?>(
    dataManager: PaymentCallback2,
    schedulerProvider: SchedulerTransformer,
    compositeDisposable: io.reactivex.disposables.CompositeDisposable
) :
    BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), FilterMvpPresenter<V> {

    override fun applyFilters(filterList: Array<String>, type: Int) {
        // Each filter name becomes a key set to true, duplicates collapse into one key, and
        // successOnly is always added, so ["a", "a"] sends {a=true, successOnly=true}.
        val map = hashMapOf<String, Boolean>()
        for (string in filterList) {
            map[string] = true
        }
        map["successOnly"] = true
        // The subscription is kept in compositeDisposable; on success a missing response, data or
        // transaction list is shown as an empty list, and the same type is passed back.
        compositeDisposable.add(dataManager.getTransactions(map, type)
            .compose(schedulerProvider.compose())
            .subscribeWith(object : ApiObserver<TransactionResponse>(view) {
                override fun onSuccess(response: TransactionResponse?) {
                    view?.showTransactionList(
                        response?.data?.transactions ?: emptyList(),
                        type
                    )
                }
            }))
    }
}
