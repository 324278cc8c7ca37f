/*
 * Presenter for transaction views that adds no behaviour of its own: it passes its data manager,
 * scheduler transformer and composite disposable to the base presenter, and clearState only defers
 * to the base.
 */
package app.presenter2

import app.fragment.TransactionView
import app.datamanager.PaymentCallback2
import app.presenter.BasePresenter
import app.util.SchedulerTransformer

class ContractPresenter<V : TransactionView>
constructor(
    dataManager:PaymentCallback2,
    schedulerProvider:SchedulerTransformer,
    compositeDisposable:io.reactivex.disposables.CompositeDisposable

) :BasePresenter<V> (dataManager,schedulerProvider,compositeDisposable),PresenterContract<V> {


    override fun clearState() {
        super.clearState()
    }


}
