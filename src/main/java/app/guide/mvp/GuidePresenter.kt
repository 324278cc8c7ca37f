/*
 * Loads the guide markup items for a GuideView, preferring the copy that Base holds under the key
 * idGuide over a network fetch. Progress is shown first, and both branches hide loading. A fetched
 * result is shown and then cached under the same key, so later loads skip the request. The
 * subscription joins the shared CompositeDisposable.
 */
package app.guide.mvp

import app.datamanager.PaymentCallback2
import app.guide.view.GuideView
import app.network.ApiObserver
import app.presenter.BasePresenter
import app.util.SchedulerTransformer
import io.reactivex.disposables.CompositeDisposable
import ir.mimelin.android.Base
import markup.MarkupResponse

class GuidePresenter<V : GuideView> constructor(
    dataManager: PaymentCallback2,
    schedulerProvider: SchedulerTransformer,
    disposable: CompositeDisposable
) :
    BasePresenter<V>(dataManager, schedulerProvider, disposable), GuideMvpPresenter<V> {

    /**
     * Resetting state reloads at once, and the reload uses the cache if an earlier fetch stored
     * it.
     */
    override fun clearState() {
        super.clearState()
        loadGuide()
    }

    fun loadGuide() {
        view?.showProgress2()

        val base = Base.getInstance()
        // Cached guides are shown without a network request
        val markups = base.getMarkup("idGuide")
        if (markups != null) {
            view?.hideLoading()
            view?.showGuides(markups)
        } else {
            compositeDisposable.add(dataManager.fetchMarkup("idGuide")
            .compose(schedulerProvider!!.compose())
                .subscribeWith(object : ApiObserver<MarkupResponse?>(
                    view
                ) {
                    public override fun onSuccess(response: MarkupResponse?) {
                        view?.hideLoading()

                        val data = response?.data
                        // A missing, failed or data-less response caches nothing, so the next load
                        // fetches again.
                        if (response != null && response.success && data != null) {
                            view?.showGuides(data.markups!!)
                            base.putMarkup("idGuide", data.markups!!)
                        }
                    }
                }))
        }
    }
}
