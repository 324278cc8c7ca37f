/*
 * Presenter for the recurrent-charity screens: each public method calls showProgress2 on the view,
 * starts one data-manager request on the schedulers from schedulerProvider, and adds the
 * subscription to compositeDisposable. Results come back through ApiObserver.onSuccess, which
 * pushes markups, the payment list, or a message plus an item removal to the view. Every view call
 * uses ?., so a detached view is skipped.
 */
package app.charity

import app.charity.recurrent.RecurrentCharitiesView
import app.datamanager.AppDataManager
import app.network.ApiObserver
import app.presenter.BasePresenter
import app.util.SchedulerTransformer
import charity.PaymentsResponse
import charity.RecurrentPaymentsResponse
import ir.mimelin.android.Base
import markup.MarkupResponse
import io.reactivex.disposables.CompositeDisposable

class CharityPresenter<V : RecurrentCharitiesView>(
        dataManager: AppDataManager,
        schedulerProvider: SchedulerTransformer,
        compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), CharityView<V> {

    /**
     * Fetches the markup with key continuousCharity and always hides loading on success.
     * showRecurrentSheet is called only when the response is non-null, success is true and data is
     * non-null.
     */
    override fun loadContinuousCharity() {
        view?.showProgress2()
        Base.getInstance().apply {
            compositeDisposable.add(
                    dataManager.fetchMarkup("continuousCharity")
                            .compose(schedulerProvider.compose())
                            .subscribeWith(object : ApiObserver<MarkupResponse>(view, false) {
                                override fun onSuccess(response: MarkupResponse?) {
                                    view?.hideLoading()
                                    if (response != null && response.success && response.data != null) {
                                        val markups = response.data?.markups
                                        view?.showRecurrentSheet(markups)

                                    }
                                }
                            }))
        }
    }

    /**
     * A missing response, data or list becomes an empty list, so showCharities always gets a
     * non-null list; loading is hidden after the list is shown.
     */
    override fun loadCharityList() {
        view?.showProgress2()
        compositeDisposable.add(
                dataManager.getRecurrentPayments()
                        .compose(schedulerProvider.compose())
                        .subscribeWith(object : ApiObserver<RecurrentPaymentsResponse>(view) {
                            override fun onSuccess(response: RecurrentPaymentsResponse?) {
                                view?.showCharities(response?.data?.recurrentPayments
                                        ?: listOf())
                                view?.hideLoading()
                            }
                        })
        )
    }

    /**
     * Sends deleteAllRecurrentPayments for the id. On success it shows the response's info text if
     * present, then removes the item with that id from the view, even when the response is null.
     */
    override fun loadCharityInfo(id: String) {
        view?.showProgress2()
        compositeDisposable.add(
                dataManager.deleteAllRecurrentPayments(id)
                        .compose(schedulerProvider.compose())
                        .subscribeWith(object : ApiObserver<PaymentsResponse>(view) {
                            override fun onSuccess(response: PaymentsResponse?) {
                                if (response != null) {
                                    val message = response.info
                                    if (message != null) {
                                        view?.showMessage3(message)
                                    }
                                }
                                view?.removeItem(id)
                            }
                        })
        )
    }
}
