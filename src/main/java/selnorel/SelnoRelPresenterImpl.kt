/*
 * Queries gas, water and electricity bills and utility markup through the data manager and hands
 * the results to a SelnoRelView. Each bill inquiry shows progress, schedules the call through the
 * scheduler provider's transformer and adds it to the composite disposable. It then wraps every
 * returned item in the matching BillData subtype before calling showBills. Water and electricity
 * inquiries report an error resource when no items come back, while the gas inquiry then shows
 * nothing further.
 */
package selnorel

import app.datamanager.PaymentCallback2
import app.network.ApiObserver
import app.presenter.BasePresenter
import app.util.SchedulerTransformer
import bill.model.ElectricityBillResponse
import bill.model.GasBillResponse
import bill.model.WaterBillResponse
import ir.mimelin.android.ui.evrato.bill.inquiry.utility.fragment.BillUtilityInquiryFragment.BillData
import markup.MarkupResponse
import io.reactivex.disposables.CompositeDisposable

class SelnoRelPresenterImpl<V : SelnoRelView>(
    dataManager: PaymentCallback2,
    schedulerProvider: SchedulerTransformer,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), SelnoRelPresenter<V> {
    /**
     * useBillId picks the lookup kind sent to the gas service: true sends "billId" and false sends
     * "customerId", with billId as the value in both cases.
     */
    override fun inquireBill(billId: String,useBillId: Boolean) {
        view?.showProgress2()
        compositeDisposable.add(
            dataManager.inquireGasBill(billId, if (useBillId) "billId" else "customerId")
                .compose(schedulerProvider.compose())
                .subscribeWith(object : ApiObserver<GasBillResponse>(view) {
                    override fun onSuccess(response: GasBillResponse?) {
                        view?.hideLoading()
                        val gasData = response?.data?.items
                        // isNullOrEmpty rejects an empty list, so showBills only ever receives at
                        // least one item.
                        if (response?.data != null && gasData != null && !gasData.isNullOrEmpty()) {
                            view?.showBills(gasData.map { BillData.GasData(it) })
                        }
                    }
                })
        )
    }

    /**
     * Looks up water bills by id. A missing or empty item list leads to the error message instead
     * of showBills.
     */
    override fun inquireBillById(billId: String) {
        view?.showProgress2()
        compositeDisposable.add(
            dataManager.inquireWaterBill(billId)
                .compose(schedulerProvider.compose())
                .subscribeWith(object : ApiObserver<WaterBillResponse>(view) {
                    override fun onSuccess(response: WaterBillResponse?) {
                        view?.hideLoading()
                        val waterData = response?.data?.items
                        if (response?.data != null && waterData != null && !waterData.isNullOrEmpty()) {
                            view?.showBills(waterData.map { BillData.WaterData(it) })
                        } else {
                            // String resource id of the error message
                            view?.showErrorMessage(2131951780)
                        }
                    }
                })
        )
    }

    /**
     * No progress is shown before this request. On success, the markup list is passed on only when
     * the success flag is true and data is present.
     */
    override fun loadUtilityBills(key: String) {
        compositeDisposable.add(
            dataManager.fetchMarkup(key)
                .compose(schedulerProvider.compose())
                .subscribeWith(object : ApiObserver<MarkupResponse>(view, false) {
                    override fun onSuccess(response: MarkupResponse?) {
                        view?.hideLoading()
                        if (response?.success == true && response?.data != null) {
                            view?.showUtilityBills(response.data?.markups!!)
                        }
                    }
                })
        )
    }

    /**
     * Follows the same flow as the water inquiry, but calls the electricity service and wraps
     * items as ElectricityData.
     */
    override fun inquireBillByCode(billId: String) {
        view?.showProgress2()
        compositeDisposable.add(
            dataManager.inquireElectricityBill(billId)
                .compose(schedulerProvider.compose())
                .subscribeWith(object : ApiObserver<ElectricityBillResponse>(view) {
                    override fun onSuccess(response: ElectricityBillResponse?) {
                        view?.hideLoading()
                        val billData = response?.data?.items
                        if (response?.data != null && billData != null && !billData.isNullOrEmpty()) {
                            view?.showBills(billData.map { BillData.ElectricityData(it) })
                        } else {
                            // String resource id of the error message
                            view?.showErrorMessage(2131951780)
                        }
                    }
                })
        )
    }

    /**
     * Only delegates to the base implementation.
     */
    override fun clearState() {
        super.clearState()
    }

}
