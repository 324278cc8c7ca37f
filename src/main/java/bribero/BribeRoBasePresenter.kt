/*
 * Passes the data manager, scheduler provider and disposable container straight to BasePresenter
 * and adds the BribeRoView contract for TransactionView views, with no behaviour of its own.
 */
package bribero

import app.fragment.TransactionView
import app.presenter.BasePresenter
import app.datamanager.PaymentCallback2
import io.reactivex.disposables.CompositeDisposable
import app.util.SchedulerTransformer

class BribeRoBasePresenter<V : TransactionView?>(
    dataManager: PaymentCallback2,
    schedulerProvider: SchedulerTransformer,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), BribeRoView<V>
