package presenter

import app.config.AppConfigResponse
import app.datamanager.PaymentCallback2
import app.presenter.BasePresenter
import app.util.SchedulerTransformer
import io.reactivex.disposables.CompositeDisposable
import shop.ui.ShopView

/**
 * The main screen's presenter: the version check of the handshake, the transaction a link opened
 * the app with, and a fresh profile after the screen's request 15246 returns.
 */
class ShopPresenter<V : ShopView>(
    dataManager: PaymentCallback2,
    schedulerProvider: SchedulerTransformer,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), Presenter<V> {

    /** Fetches the profile again (GET user/info) when the user is signed in. */
    override fun handleActivityResult() = hideKeyboard()

    /** Fetches the transaction (GET transaction/{identifier}) and shows its receipt. */
    override fun handleTransaction(transactionId: String) = showMessage3(transactionId)

    /**
     * A deprecated version must be updated (ForceUpdateActivity); a version with an update only
     * offers it. With no config yet, or neither flag set, nothing is shown.
     */
    override fun checkForUpdate(config: AppConfigResponse?) {
        val check = config?.data?.versionCheck ?: return
        if (check.deprecation == true) view?.showDialog(config)
        else if (check.update == true) view?.showBanner(config)
    }
}
