/*
 * Sends a refund inquiry through the data manager and shows the answer on the attached view.
 * submitRefund shows progress, then runs getRefundPenaltyAmount on the schedulers from
 * schedulerProvider. It adds the subscription to compositeDisposable so it can be disposed along
 * with the presenter's other subscriptions.
 */
package app.mvp.refund

import app.datamanager.PaymentCallback2
import app.model.search.RefundInquiryRequest
import app.model.search.RefundInquiryResponse
import app.network.ApiObserver
import app.presenter.BasePresenter
import app.util.SchedulerTransformer
import io.reactivex.disposables.CompositeDisposable

class RefundPresenterImpl<V : RefundView>(
    dataManager: PaymentCallback2,
    schedulerProvider: SchedulerTransformer,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(
    dataManager,
    schedulerProvider,
    compositeDisposable
), RefundPresenter<V> {
    override fun submitRefund(refund: RefundInquiryRequest) {
        view?.showProgress2()

        compositeDisposable.add(dataManager.getRefundPenaltyAmount(refund)
            .compose(schedulerProvider.compose())
            .subscribeWith(object : ApiObserver<RefundInquiryResponse>(view, true, true) {
                override fun onSuccess(response: RefundInquiryResponse?) {
                    // Loading is hidden and the result shown only when the response is non-null.
                    if (response != null) {
                        this@RefundPresenterImpl.view?.hideLoading()
                        this@RefundPresenterImpl.view?.showRefundResult(response)
                    }
                }
            }))

    }
}
