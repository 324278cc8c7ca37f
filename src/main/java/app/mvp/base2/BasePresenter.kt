/*
 * A concrete presenter that inherits all behavior from app.presenter.BasePresenter, passes its
 * three dependencies through unchanged, and also implements BaseMvpView.
 */
package app.mvp.base2

import app.datamanager.PaymentCallback2
import app.fragment.TransactionView
import app.util.SchedulerTransformer
import io.reactivex.disposables.CompositeDisposable

class BasePresenter<V : TransactionView>(
    dataManager: PaymentCallback2,
    schedulerProvider: SchedulerTransformer,
    compositeDisposable: CompositeDisposable
) : app.presenter.BasePresenter<V>(
    dataManager,
    schedulerProvider,
    compositeDisposable
), BaseMvpView<V>
