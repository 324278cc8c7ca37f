/*
 * Loads the id guide markup into the view and submits a referral id for an authorized user. Every
 * reset through clearState triggers a fresh markup fetch. Both network calls share the scheduler
 * transformer and composite disposable from the base presenter, and they report through the view's
 * nullable callbacks.
 */
package app.guide

import android.os.Handler
import app.datamanager.PaymentCallback2
import app.model.account.InfoResponse
import app.network.ApiObserver
import app.presenter.BasePresenter
import app.util.SchedulerTransformer
import ir.mimelin.android.Base
import ir.mimelin.android.R
import markup.MarkupResponse
import io.reactivex.disposables.CompositeDisposable
import transfer.view.TransferView

class IdGuidePresenterImpl<V : TransferView>(
    dataManager: PaymentCallback2,
    schedulerProvider: SchedulerTransformer,
    disposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, disposable), IdGuidePresenter<V> {
    /**
     * The base reset runs first, then the guide is fetched again, so it reappears after every
     * reset.
     */
    override fun clearState() {
        super.clearState()
        loadIdGuide()
    }

    fun loadIdGuide() {
        compositeDisposable.add(
            dataManager
                .fetchMarkup("idGuide")
                .compose(schedulerProvider.compose())
                .subscribeWith(object : ApiObserver<MarkupResponse>(view, false) {
                    override fun onSuccess(response: MarkupResponse?) {
                        view?.hideLoading()
                        // A failed or empty response ends quietly once loading is hidden;
                        // otherwise the markups go to showSavedCards, and the !! assumes markups
                        // is set whenever data is.
                        if (response?.success != true || response.data == null) return

                        view?.showSavedCards(response.data?.markups!!)

                    }
                })
        )
    }

    override fun addUserId(id: String) {
        // An unauthorized user gets loading hidden and the login dialog shown, and updateReferId
        // is never called.
        if (!dataManager.isAuthorized) {
            view?.hideLoading()
            view?.showMustLoginDialog(true)
            return
        }

        view?.showProgress2()

        compositeDisposable.add(
            dataManager.updateReferId(id)
                .compose(schedulerProvider.compose())
                .subscribeWith(object : ApiObserver<InfoResponse>(view) {
                    override fun onSuccess(response: InfoResponse?) {
                        view?.hideLoading()
                        // Only a successful response is acted on: the server's info text is shown
                        // if present, otherwise the user_id_added string.
                        if (response?.isSuccess == true) {
                            view?.showMessage3(
                                response.info ?: Base.get()
                                    .getString(R.string.user_id_added)
                            )
                            // A Handler built with no arguments uses the calling thread's looper;
                            // 1500 ms later the submitted id is passed to showErrorMessage.
                            Handler().postDelayed(
                                {
                                    view?.showErrorMessage(id)
                                }, 1500
                            )
                        }


                    }
                })
        )
    }
}
