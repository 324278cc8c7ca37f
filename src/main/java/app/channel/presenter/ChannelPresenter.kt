/*
 * Presenter that, once a view is attached, asks the data manager whether to fire the view's
 * action, and stores loading toggles as the data manager's onboarding flag.
 */
package app.channel.presenter

import app.datamanager.PaymentCallback2
import app.presenter.BasePresenter
import app.util.SchedulerTransformer
import io.reactivex.disposables.CompositeDisposable
import app.ui.callback.ActionCallback as Callback

class ChannelPresenter<V : Callback> constructor(dataManager: PaymentCallback2, schedulerProvider: SchedulerTransformer, compositeDisposable: CompositeDisposable) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), ChannelMvpView<V> {
    /**
     * Calls onAction only when a retry is possible or the user is authorized; with no view
     * attached the call does nothing.
     */
    fun checkEmptyState() = with(dataManager) {
        val retry = canRetry()
        if (retry || isAuthorized)
            view?.onAction()
    }

    override fun attachView(view: V) {
        super.attachView(view)
        // The check runs on every attach, so reattaching a view can fire onAction again.
        checkEmptyState()
    }

    /**
     * Loading state is not kept here; it is written straight into the data manager's
     * show-onboarding setting.
     */
    override fun setLoading(loading: Boolean) = with(dataManager) { setShowOnboarding(loading) }
}
