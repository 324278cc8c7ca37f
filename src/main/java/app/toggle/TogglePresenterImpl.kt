package app.toggle

import app.datamanager.PaymentCallback2
import app.fragment.TransactionView
import app.presenter.BasePresenter
import app.util.SchedulerTransformer
import io.reactivex.disposables.CompositeDisposable

class TogglePresenterImpl<V : TransactionView?>(
    dataManager: PaymentCallback2,
    schedulerProvider: SchedulerTransformer,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), TogglePresenter<V> {

    override fun setEnabled(enabled: Boolean) {
        // can only be switched on while the user is authorized
        dataManager.setAuthorized(if (enabled) dataManager.isAuthorized else false)
    }

    /**
     * Reads the flag that setEnabled writes, so enabling while unauthorized still reports false.
     */
    override fun isEnabled(): Boolean {
        return dataManager.isAuthorized
    }

    /** Kept in the onboarding flag that the landing screen reads (ScreenPresenter). */
    override fun setOnBoardingSeen(seen: Boolean) {
        dataManager.setShowOnboarding(seen)
    }

}
