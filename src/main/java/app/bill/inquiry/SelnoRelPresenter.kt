/*
 * Fetches data for a bill inquiry screen and passes it to the view: a fines guide as markup, the
 * tickets for a barcode, and the user's saved bills. Each request comes from dataManager, goes
 * through the scheduler transform from schedulerProvider, and is observed by an ApiObserver built
 * with the view. Each subscription is added to compositeDisposable. clearState runs the base reset
 * first and then reloads the fines guide. Results reach the screen only through BillView
 * callbacks, and every call on the view is null-safe.
 */
package app.bill.inquiry

import app.datamanager.PaymentCallback2
import app.network.ApiObserver
import app.presenter.BasePresenter
import app.util.SchedulerTransformer
import bill.model.BillResponse
import bill.model.SavedBill
import bill.model.TicketsResponse as TicketsInquiryResponse
import io.reactivex.disposables.CompositeDisposable
import ir.mimelin.android.R
import markup.MarkupResponse

class SelnoRelPresenter<V : BillView>(
    dataManager: PaymentCallback2,
    schedulerProvider: SchedulerTransformer,
    compositeDisposable: CompositeDisposable
) :
    BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable),
    BillPresenter<V> {


    override fun clearState() {
        super.clearState()

        loadFines()
    }

    fun loadFines() {
        compositeDisposable.add(
            dataManager.fetchMarkup("selnoRelFinesGuide")
                .compose(schedulerProvider.compose())
                .subscribeWith(object : ApiObserver<MarkupResponse>(view, false) {
                    override fun onSuccess(response: MarkupResponse?) {
                        view?.hideLoading()
                        response?.data?.let {
                            // The fines are shown only when data is non-null and success is true.
                            // Otherwise nothing is shown, though hideLoading has already run.
                            if (!response.success) return
                            view?.showFines(it.markups!!)
                        }
                    }
                })
        )
    }

    override fun inquireBarcode(barcode: String) {
        // The progress shown here is hidden by hideLoading in onSuccess.
        view?.showProgress2()
        compositeDisposable.add(
            dataManager.inquireTicketsByBarcode(barcode)
                .compose(schedulerProvider.compose())
                .subscribeWith(object : ApiObserver<TicketsInquiryResponse>(view) {
                    override fun onSuccess(response: TicketsInquiryResponse?) {
                        view?.hideLoading()
                        val info = response?.data
                        // A missing payload or a null or empty ticket list shows the empty-result
                        // message instead of the bill. A payload with at least one ticket goes on
                        // to showBill.
                        if (info == null || info.tickets.isNullOrEmpty()) {
                            view?.showMessageRes(R.string.empty_result)
                            return
                        }
                        view?.showBill(info)
                    }
                })
        )
    }

    override fun loadSavedBills() {
        view?.showProgress2()
        compositeDisposable.add(
            dataManager.getBills()
                .compose(schedulerProvider.compose())
                .subscribeWith(object : ApiObserver<BillResponse>(view) {
                    override fun onSuccess(response: BillResponse?) {
                        view?.hideLoading()
                        val bills = response?.data?.bills
                        // Without saved bills, neither the saved list nor the merged lists are
                        // shown.
                        if (bills.isNullOrEmpty()) return
                        view?.showSavedBills(bills)

                        // The merged view gets only saved bills whose billType is exactly
                        // "ticket", paired with recentlyUsedBills from the user bill that
                        // dataManager returns.
                        val userBill = dataManager.getUserBill()
                        val userBills = userBill.recentlyUsedBills
                        view?.showMergedBills(
                            bills.filter { it.billType == "ticket" } as ArrayList<SavedBill>,
                            userBills
                        )
                    }
                })
        )
    }
}
