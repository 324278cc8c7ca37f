/*
 * Loads banner data into an InsuranceShortlistView through RxJava calls on AppDataManager.
 * loadBanner serves markups from the Base singleton cache when one is stored under the element's
 * markupKey; otherwise it fetches and caches them. loadProducts fetches an element by id and
 * passes its data to onDetailsLoaded. Each subscription joins the shared CompositeDisposable, and
 * both paths call showProgress2 first and hideLoading when done.
 */
package app.home.presenter

import app.datamanager.AppDataManager
import app.elements.ElementResponse
import app.elements.ElementsRequest
import app.elements.ElementsResponse
import app.insurance.shortlist.InsuranceShortlistView
import app.network.ApiObserver
import app.presenter.BasePresenter
import app.util.SchedulerTransformer
import ir.mimelin.android.Base
import javax.inject.Inject
import markup.MarkupResponse
import io.reactivex.disposables.CompositeDisposable

/**
 * Presenter for banner elements: loads their markups (cached in [Base]) and element details
 */
class BannerPresenterImpl<V : InsuranceShortlistView> @Inject constructor(
    dataManager: AppDataManager,
    schedulerProvider: SchedulerTransformer,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(
    dataManager,
    schedulerProvider,
    compositeDisposable
), BannerPresenter<V> {


    override fun loadBanner(element: ElementsResponse.Element) {
        view?.showProgress2()
        val base = Base.getInstance()
        // Cache hit: no request is made and the view gets the stored list at once.
        if (base.getMarkup(element.markupKey) != null) {
            view?.hideLoading()
            view?.onItemsLoaded(element, base.getMarkup(element.markupKey)!!)
        } else {
            compositeDisposable.add(dataManager.fetchMarkup(element.markupKey)
                .compose(schedulerProvider.compose())
                .subscribeWith(object :
                    ApiObserver<MarkupResponse>(this.view, false) {

                    override fun onSuccess(response: MarkupResponse?) {
                        view?.hideLoading()
                        // On a failed or empty response nothing is cached and onItemsLoaded is not
                        // called, though loading is still hidden.
                        if (response != null && response.success && response.data != null) {
                            // Stores a new ArrayList of the markups under the element's markupKey,
                            // so later loadBanner calls for that key skip the network.
                            base.putMarkup(element.markupKey, ArrayList(response.data?.markups!!))
                            view?.onItemsLoaded(element, base.getMarkup(element.markupKey)!!)
                        }
                    }

                    override fun onComplete() {
                        super.onComplete()
                        view?.hideLoading()
                    }
                }))
        }
    }

    override fun loadProducts(id: String) {
        view?.showProgress2()
        // The request map comes from a newly built ElementsRequest with no fields set here.
        compositeDisposable.add(dataManager.getElementById(id, ElementsRequest().toMap())
            .compose(schedulerProvider.compose())
            .subscribeWith(object :
                ApiObserver<ElementResponse>(this.view) {
                override fun onSuccess(response: ElementResponse?) {
                    // A null response or null data skips onDetailsLoaded, but hideLoading still
                    // runs.
                    response?.data?.let { view?.onDetailsLoaded(it) }
                    view?.hideLoading()
                }

                // Runs the base error handling, then hides loading.
                override fun onError(t: Throwable) {
                    super.onError(t)
                    view?.hideLoading()
                }
            }))
    }
}
