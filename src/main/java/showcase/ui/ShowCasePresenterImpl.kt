/*
 * Implements ShowCasePresenter with no body of its own. Every contract method comes from
 * BasePresenter, which receives the data manager, scheduler provider and disposable container
 * unchanged.
 */
package showcase.ui

import app.datamanager.PaymentCallback2
import app.fragment.TransactionView
import app.presenter.BasePresenter
import app.util.SchedulerTransformer

class ShowCasePresenterImpl<V : TransactionView>(
	dataManager: PaymentCallback2,
	schedulerProvider: SchedulerTransformer,
	compositeDisposable: io.reactivex.disposables.CompositeDisposable,
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), ShowCasePresenter<V>
