package app.ui.screen

import app.datamanager.PaymentCallback2
import app.presenter.BasePresenter
import app.ui.loading.LoadingView
import app.util.SchedulerTransformer
import io.reactivex.disposables.CompositeDisposable

/**
 * Picks the landing screen's first destination. The stored onboarding flag (shouldShowOnboarding)
 * is false on a fresh install and after a session is dropped, and true once the slides are done.
 */
class ScreenPresenter<V : LoadingView>(
    dataManager: PaymentCallback2,
    schedulerProvider: SchedulerTransformer,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), ScreenMvpPresenter<V> {

    override fun onAttach(view: V) = attachView(view)

    override fun onDetach() = detachView()

    override fun isUserLoggedIn(): Boolean = dataManager.isAuthorized

    /** Onboarding first, then sign-in for a user without a session, else the main screen. */
    override fun openInitialScreen() {
        when {
            !dataManager.shouldShowOnboarding() -> view?.showEmptyState()
            !isUserLoggedIn() -> view?.hideProgress()
            else -> view?.onRetry()
        }
    }
}
