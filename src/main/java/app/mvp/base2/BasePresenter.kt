package app.mvp.base2

import app.datamanager.PaymentCallback2
import app.fragment.TransactionView
import app.util.SchedulerTransformer
import na.a_2

/**
 * Hands its dependencies unchanged to app.presenter.BasePresenter and adds the BaseMvpView
 * contract.
 */
class BasePresenter<V : TransactionView>(
    dataManager: PaymentCallback2,
    schedulerProvider: SchedulerTransformer,
    compositeDisposable: a_2
) : app.presenter.BasePresenter<V>(
    dataManager,
    schedulerProvider,
    compositeDisposable
), BaseMvpView<V>
