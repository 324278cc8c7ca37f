/*
 * Implements TransferPresenter with BasePresenter supplying every contract method. The constructor
 * passes its data manager, scheduler provider and disposable container straight to BasePresenter.
 */
package transfer.presenter

import app.datamanager.PaymentCallback2
import app.fragment.TransactionView
import app.presenter.BasePresenter
import app.util.SchedulerTransformer

class TransferPresenterImpl<V : TransactionView>(
	dataManager: PaymentCallback2,
	schedulerProvider: SchedulerTransformer,
	disposable: io.reactivex.disposables.CompositeDisposable,
) : BasePresenter<V>(dataManager, schedulerProvider, disposable), TransferPresenter<V> {

	/**
	 * Only delegates to super, so this clears exactly the state that BasePresenter's clearState
	 * clears.
	 */
	override fun clearState() {
		super.clearState()
	}
}
