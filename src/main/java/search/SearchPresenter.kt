/*
 * Runs airport searches by name and shows the results, and on reset also shows the stored recent
 * selections.
 */
package search

import app.datamanager.PaymentCallback2
import app.model.search.AirportSearchResponse
import app.network.ApiObserver
import app.presenter.BasePresenter
import app.util.SchedulerTransformer

class SearchPresenter<V : SearchMvpView>(
    dataManager: PaymentCallback2,
    schedulerProvider: SchedulerTransformer,
    compositeDisposable: io.reactivex.disposables.CompositeDisposable
) :
    BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), SearchMvpPresenter<V> {

    override fun clearState() {
        // Sends a single-space query, then reads the recent selections right after the request
        // starts, not after it completes, and shows them only when there are any.
        search(" ")
        val selections = dataManager.getSelectedAirports()
        if (selections.isNotEmpty()) {
            view?.showRecentSearches(selections)
        }
    }

    fun search(searchValue: String) {
        // Progress is shown for each search; on success hideLoading runs even when nothing is
        // shown, and results are shown only when isSuccess is true and data is non-null.
        view?.showProgress2()
        compositeDisposable.add(dataManager.searchAirportByName(searchValue)
            .compose(schedulerProvider.compose())
            .subscribeWith(object : ApiObserver<AirportSearchResponse>(view) {
                override fun onSuccess(response: AirportSearchResponse?) {
                    view?.hideLoading()
                    if (response?.isSuccess == true && response.data != null) {
                        view?.showSearchResults(response.data?.airports!!)
                    }
                }
            }))
    }
}
