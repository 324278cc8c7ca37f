/*
 * Implements BillPresenter only by inheriting BasePresenter. The data manager, scheduler
 * transformer and disposable container pass through unchanged, and the class adds no members.
 */
package app.bill

import app.datamanager.PaymentCallback2
import app.fragment.TransactionView
import app.presenter.BasePresenter
import app.util.SchedulerTransformer
import io.reactivex.disposables.CompositeDisposable

class BillPresenterImpl<V : TransactionView?>(
    dataManager: PaymentCallback2,
    schedulerProvider: SchedulerTransformer,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), BillPresenter<V> {

}
