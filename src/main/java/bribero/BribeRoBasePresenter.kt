package bribero

import app.presenter.BasePresenter
import app.datamanager.PaymentCallback2
import disposable.CompositeDisposable
import app.util.SchedulerTransformer

/**
 * Adds no behaviour; all three arguments go unchanged to BasePresenter.
 */
class BribeRoBasePresenter<V>(
    dataManager: PaymentCallback2,
    schedulerProvider: SchedulerTransformer,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), BribeRoView<V>
