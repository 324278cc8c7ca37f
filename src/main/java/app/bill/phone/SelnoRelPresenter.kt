/*
 * Backs the landline inquiry view with two RxJava requests on dataManager, each composed with the
 * scheduler transformer and tracked in compositeDisposable. inquireBill shows progress, then
 * either passes the bills to showBills followed by onBillsLoaded and onLoadComplete, or shows a
 * not-found message. clearState runs fetchSavedNumbers only for an authorized user.
 * fetchSavedNumbers turns the user's landline bills into UserPhoneNumber suggestions for the view.
 */
package app.bill.phone

import app.datamanager.PaymentCallback2
import app.model.UserPhoneNumber
import app.network.ApiObserver
import app.presenter.BasePresenter
import app.util.SchedulerTransformer
import bill.model.PhoneBillResponse as SelnoRelResponse
import bill.model.BillResponse
import io.reactivex.disposables.CompositeDisposable
import ir.mimelin.android.R

class SelnoRelPresenter<V : InquiryView>(
    dataManager: PaymentCallback2,
    schedulerProvider: SchedulerTransformer,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), InquiryPresenter<V> {
    var list: ArrayList<UserPhoneNumber> = ArrayList()
    var items: ArrayList<UserPhoneNumber> = ArrayList()
    override fun clearState() {
        // An unauthorized user gets no suggestions, and no request is made.
        if (!dataManager.isAuthorized) return

        val user = dataManager.getUserInfo()

        val saved = user?.favoriteNumbers ?: ArrayList()

        dataManager.getUserInfo()

        fetchSavedNumbers()
    }

    override fun inquireBill(phoneNumber: String) {
        view?.showProgress2()
        compositeDisposable.add(
            dataManager
                .inquirePhoneBill(phoneNumber)
                .compose(schedulerProvider.compose())
                .subscribeWith(object : ApiObserver<SelnoRelResponse?>(view) {
                    override fun onSuccess(t: SelnoRelResponse?) {
                        view?.hideLoading()
                        // A null response, null data or a null or empty bill list all end in
                        // msg_bill_not_found.
                        if (t?.data?.bills != null && t.data?.bills?.isNotEmpty() == true) {
                            view?.showBills(t.data?.bills!!)
                            view?.onBillsLoaded()
                            view?.onLoadComplete()
                        } else {
                            view?.showMessageRes(R.string.msg_bill_not_found)
                        }
                    }
                })
        )
    }

    fun fetchSavedNumbers() {
        view?.showProgress2()
        compositeDisposable.add(
            dataManager
                .getBills()
                .compose(schedulerProvider.compose())
                .subscribeWith(object : ApiObserver<BillResponse?>(view) {
                    override fun onSuccess(t: BillResponse?) {
                        // Keeps only bills whose billType is "landline" and maps each one to its
                        // landline number, with billTitle as the nickname.
                        val gasReceipts = t?.data?.bills
                            ?.filter { it.billType == "landline" }
                            ?.map { UserPhoneNumber(it.info?.landline!!.number, nickname = it.billTitle) }

                        // A null result still calls showSuggestions with empty lists. On success
                        // the recent list is always empty and userPhone is blank, and hideLoading
                        // runs after the suggestions are set.
                        gasReceipts?.let {
                            view?.showSuggestions(ArrayList(gasReceipts), ArrayList(), "")
                        } ?: view?.showSuggestions(ArrayList(), ArrayList(), "")
                        view?.hideLoading()
                    }
                })
        )
    }
}
