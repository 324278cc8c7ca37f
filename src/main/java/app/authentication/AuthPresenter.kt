/*
 * Fetches the authentication guide markup and the user's identity verification result through
 * dataManager, and passes each to the bound view. Both requests follow the same path. The Rx
 * source is composed with schedulerProvider's transformer and subscribed with an ApiObserver tied
 * to view. The resulting disposable is added to compositeDisposable, so it is released with the
 * presenter. Only the guide load shows a progress indicator first, and both hide loading on
 * success.
 */
package app.authentication

import app.datamanager.PaymentCallback2
import app.network.ApiObserver
import app.presenter.BasePresenter
import app.profile.verificationstatus.VerificationView
import app.util.SchedulerTransformer
import io.reactivex.disposables.CompositeDisposable
import ir.mimelin.android.Base
import ir.mimelin.android.data.model.api.user.IdentityVerificationResponse
import markup.MarkupResponse

class AuthPresenter<V : VerificationView?>(dataManager: PaymentCallback2, schedulerProvider: SchedulerTransformer, compositeDisposable: CompositeDisposable) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), AuthView<V> {

    override fun loadAuthenticationGuide() {
        view?.showProgress2()
        val base = Base.getInstance() as Base
        compositeDisposable.add(
                dataManager.fetchMarkup("authenticationGuide")
                        .compose(schedulerProvider.compose())
                        .subscribeWith(object : ApiObserver<MarkupResponse>(view, false) {

                            override fun onSuccess(response: MarkupResponse?) {
                                view?.hideLoading()
                                // Items are shown only when the response is non-null, flagged
                                // success and carries data; otherwise onSuccess leaves the view's
                                // content unchanged.
                                if (response != null && response.success && response.data != null)
                                    view?.showItems(response.data?.markups)
                            }
                        }))
    }

    override fun verifyIdentity() {
        compositeDisposable.add(
                dataManager.getVerification()
                        .compose(schedulerProvider.compose())
                        .subscribeWith(object : ApiObserver<IdentityVerificationResponse>(view) {

                            override fun onSuccess(t: IdentityVerificationResponse?) {
                                view?.hideLoading()
                                // The response is forwarded even when null, so showVerification
                                // must accept a null value.
                                view?.showVerification(t)
                            }
                        }))
    }
}
