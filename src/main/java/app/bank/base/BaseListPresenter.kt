package app.bank.base

import app.datamanager.PaymentCallback2
import app.fragment.TransactionView
import app.presenter.BasePresenter
import app.util.SchedulerTransformer
import io.reactivex.disposables.CompositeDisposable

/**
 * Presenter that also implements BillPresenter<V> itself and adds no members of its own.
 */
class BaseListPresenter<V : TransactionView?>(
    dataManager: PaymentCallback2, schedulerProvider: SchedulerTransformer,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), BillPresenter<V>
