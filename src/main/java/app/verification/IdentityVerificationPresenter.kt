/*
 * Sends an identity verification request through the data manager and reports the outcome to the
 * attached view. verifyIdentity shows progress, turns the request into a body, applies the
 * scheduler transformer, and subscribes with an ApiObserver whose disposable joins the shared
 * CompositeDisposable. On success it hides loading and passes the response on. On failure it runs
 * the observer's own error handling first, then reports null.
 */
package app.verification

import app.callback.IdentityVerificationCallback
import app.datamanager.PaymentCallback2
import app.network.ApiObserver
import app.presenter.BasePresenter
import app.util.SchedulerTransformer
import ir.mimelin.android.data.model.api.user.IdentityVerificationRequest
import ir.mimelin.android.data.model.api.user.IdentityVerificationResponse

class IdentityVerificationPresenter<V : IdentityVerificationCallback>(
  dataManager: PaymentCallback2,
  schedulerProvider: SchedulerTransformer,
  compositeDisposable: io.reactivex.disposables.CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable),
  IdentityVerificationPresenterContract<V> {

  override fun verifyIdentity(verificationRequest: IdentityVerificationRequest) {
    view?.showProgress2()
    compositeDisposable.add(
      dataManager.updateVerification(verificationRequest.getRequestBody())
        .compose(schedulerProvider.compose())
        .subscribeWith(object : ApiObserver<IdentityVerificationResponse>(view) {
          override fun onSuccess(response: IdentityVerificationResponse?) {
            view?.hideLoading()
            this@IdentityVerificationPresenter.view?.onIdentityVerified(response)
          }

          override fun onError(t: Throwable) {
            super.onError(t)
            // Null marks failure, and the success path can also pass a null response, so
            // onIdentityVerified must handle a null argument.
            this@IdentityVerificationPresenter.view?.onIdentityVerified(null)
          }
        })
    )
  }
}
