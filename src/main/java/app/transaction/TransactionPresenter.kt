/*
 * Presenter that loads the user's shortcuts into a ShortcutsView and deletes single shortcuts from
 * it. Both requests go through the data manager and the scheduler transformer. Each is added to
 * compositeDisposable, so it can be disposed together with the presenter's other work. Responses
 * that report failure or carry no shortcuts are only logged inside onSuccess.
 */
package app.transaction

import app.datamanager.PaymentCallback2
import app.model.ShortcutsResponse
import app.network.ApiObserver
import app.presenter.BasePresenter
import app.shortcuts.ShortcutsView
import app.util.SchedulerTransformer
import app.util.logInfo
import com.google.gson.Gson
import io.reactivex.disposables.CompositeDisposable
import ir.mimelin.android.data.model.api.transaction.Transaction

class TransactionPresenter<V : ShortcutsView>(
        dataManager: PaymentCallback2,
        schedulerProvider: SchedulerTransformer,
        disposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, disposable), TransactionPresenterContract<V> {

    /**
     * Resetting state here means fetching the shortcut list again.
     */
    override fun clearState() {

        loadShortcuts()

    }

     fun loadShortcuts() {

        view?.showProgress2()

        compositeDisposable.add(dataManager
                .getShortcuts()
                .compose(schedulerProvider.compose())
                .subscribeWith(object : ApiObserver<ShortcutsResponse>(view) {
                    // Shortcuts reach the view only when success is true, data is non-null and the
                    // list has at least one entry.
                    override fun onSuccess(result: ShortcutsResponse?) {
                        if (result != null && result.success && result.data != null) {
                            if (result.data!!.shortcuts.size > 0)
                                view?.showTransactions(result.data!!.shortcuts)
                            else
                                logInfo("CallbackWrapper shortcuts is empty.")
                        } else
                            logInfo("CallbackWrapper result = ${Gson().toJson(result)}")

                    }
                })
        )
    }

    /**
     * transaction.identifier selects the shortcut to delete. position is the caller's list index,
     * handed back unchanged to onItemDeleted so the view can drop that row.
     */
    override fun applyTransaction(transaction: Transaction, position: Int) {
        view?.showProgress2()
        compositeDisposable.add(dataManager
                .deleteShortcut(transaction.identifier)
                .compose(schedulerProvider.compose())
                .subscribeWith(object : ApiObserver<ShortcutsResponse>(view) {
                    override fun onSuccess(result: ShortcutsResponse?) {
                        // Only the success flag is checked; the response body is not read.
                        if (result != null && result.success) {
                            view?.onItemDeleted(position)
                            view?.hideProgress()
                        } else
                            logInfo("CallbackWrapper result = ${Gson().toJson(result)}")
                    }
                })
        )
    }


}
