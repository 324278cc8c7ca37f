/*
 * Implements CacheView by handing the data manager, scheduler transformer and disposable container
 * to BasePresenter; it adds no behaviour, so everything is inherited.
 */
package app.cache

import app.datamanager.PaymentCallback2
import app.fragment.TransactionView
import app.presenter.BasePresenter
import app.util.SchedulerTransformer
import io.reactivex.disposables.CompositeDisposable

class CacheViewImpl<V : TransactionView?>(
    dataManager: PaymentCallback2,
    schedulerProvider: SchedulerTransformer,
    disposable: CompositeDisposable
) : BasePresenter<V>(
    dataManager,
    schedulerProvider,
    disposable
), CacheView<V>
