/*
 * Fetches the make-money guide markup and hands its entries to a ShopListView. clearState starts
 * the fetch after the base reset. The ApiObserver is built with showErrorDialog off, so this
 * request shows no error dialog through it.
 */
package app.makemoney

import app.datamanager.PaymentCallback2
import app.network.ApiObserver
import app.presenter.BasePresenter
import app.util.SchedulerTransformer
import dialog.ShopListView
import io.reactivex.disposables.CompositeDisposable
import markup.MarkupResponse

class MakeMoneyPresenter<V : ShopListView?>(dataManager: PaymentCallback2, schedulerProvider: SchedulerTransformer, compositeDisposable: CompositeDisposable) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), MakeMoneyView<V> {

    /**
     * The base reset runs first and the refetch follows, so every state clear ends with a fresh
     * guide request.
     */
    override fun clearState() {
        super.clearState()
        loadMakeMoneyGuide()
    }

    fun loadMakeMoneyGuide() {
        compositeDisposable.add(
                dataManager.fetchMarkup("makeMoneyGuide")
                        .compose(schedulerProvider.compose())
                        .subscribeWith(object : ApiObserver<MarkupResponse>(view, false, showErrorDialog = false) {

                            override fun onSuccess(response: MarkupResponse?) {
                                if (response != null && response.success && response.data != null)
                                    view?.showShopItems(response.data?.markups!!)
                            }
                        }))
    }
}
