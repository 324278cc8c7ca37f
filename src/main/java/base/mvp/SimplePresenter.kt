/*
 * Joins BasePresenter, built from the data manager, scheduler provider and disposable set, with
 * the BaseView contract, adding no behavior.
 */
package base.mvp

import app.datamanager.PaymentCallback2
import app.fragment.TransactionView
import app.util.SchedulerTransformer

class SimplePresenter<V : TransactionView?> constructor(
    dataManager: PaymentCallback2,
    schedulerProvider: SchedulerTransformer,
    compositeDisposable: io.reactivex.disposables.CompositeDisposable,
) : app.presenter.BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable),
    BaseView<V>
