/*
 * Loads the identity-verification picture guide by fetching the markup keyed
 * "identityVerificationPicGuide" and hands its markups to the view, and also shows the stored user
 * phone. The fetch runs through the scheduler transformer, and its subscription joins the shared
 * composite disposable, so clearing that disposable cancels a pending request.
 */
package app.identity

import app.datamanager.PaymentCallback2
import identityview.IdentityVerificationView
import ir.mimelin.android.Base
import markup.MarkupResponse
import app.network.ApiObserver
import app.presenter.BasePresenter
import app.util.SchedulerTransformer

class IdentityVerificationPresenter<V: IdentityVerificationView>
constructor(dataManager: PaymentCallback2,
            schedulerProvider: SchedulerTransformer,
            compositeDisposable: io.reactivex.disposables.CompositeDisposable
) : BasePresenter<V> (dataManager, schedulerProvider, compositeDisposable), IdentityVerificationContract<V> {

    override fun loadPicGuide() {
        view?.showProgress2()
        val base = Base.getInstance()
        compositeDisposable.add(dataManager.fetchMarkup("identityVerificationPicGuide")
            .compose(schedulerProvider.compose())
            .subscribeWith(object : ApiObserver<MarkupResponse>(view,false){
                override fun onSuccess(response: MarkupResponse?) {
                    view?.hideLoading()
                   response?.let {
                       // A null, unsuccessful or data-less response still hides loading but shows
                       // no guide.
                       if(it.success && it.data != null) {
                           view?.showPictureGuide(it.data?.markups)
                       }

                   }
                }
            })
        )

    }

    override fun showProfile() {
        // Reads the phone directly from the data manager; no request or progress display is
        // involved.
        view?.showUserPhone(dataManager.getUserPhone())
    }

}
