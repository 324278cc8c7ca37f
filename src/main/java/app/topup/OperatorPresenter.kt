/*
 * Drives the top-up screen. It looks up packages for an operator and phone number, and lists the
 * user's saved mobile bills as phone numbers. Each request shows progress, runs through
 * schedulerProvider's transformer and is added to compositeDisposable. For an unauthorized user
 * clearState returns at once; otherwise it reads stored user data and then calls loadSimCards.
 */
package app.topup

import app.datamanager.PaymentCallback2
import app.model.UserPhoneNumber
import app.network.ApiObserver
import app.presenter.BasePresenter
import app.util.SchedulerTransformer
import bill.model.BillResponse
import bill.model.PhoneBillResponse as InquiryResponse
import bill.model.SavedBill
import io.reactivex.disposables.CompositeDisposable
import ir.mimelin.android.R
import ir.mimelin.android.helper.MobileOperator

class OperatorPresenter<V : PackagesView?>(dataManager: PaymentCallback2, schedulerProvider: SchedulerTransformer, compositeDisposable: CompositeDisposable) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), OperatorView<V> {

    private var mFavoriteNumbers: ArrayList<UserPhoneNumber?>? = ArrayList()
    private var mRegularNumbers: ArrayList<UserPhoneNumber?>? = ArrayList()

    override fun fetchOperatorPackages(operator: MobileOperator, phoneNumber: String) {
        view?.showProgress2()
        compositeDisposable.add(
                dataManager.inquirePhoneBillByOperator(operator.value, phoneNumber)
                        .compose(schedulerProvider.compose())
                        .subscribeWith(object : ApiObserver<InquiryResponse?>(view) {

                            override fun onSuccess(response: InquiryResponse?) {
                                view?.hideLoading()
                                val items = response?.data?.bills
                                // A missing or empty bill list is reported with the pcs_not_found
                                // message instead of an empty list.
                                if (items != null && items.isNotEmpty()) view?.showPackages(ArrayList(items))
                                else view?.showMessageRes(R.string.pcs_not_found)
                            }
                        }))
    }

    fun loadSimCards() {
        view?.showProgress2()
        compositeDisposable.add(
                dataManager.getBills()
                        .compose(schedulerProvider.compose())
                        .subscribeWith(object : ApiObserver<BillResponse?>(view) {

                            override fun onSuccess(response: BillResponse?) {

                                // Keeps only bills of type mobile. Each becomes a UserPhoneNumber
                                // built from the mobile owner name (empty if missing), with the
                                // bill title as nickname. A null anywhere before bills yields
                                // null.
                                val items = response?.data?.bills?.filter { it.billType == "mobile" }?.map { item: SavedBill -> UserPhoneNumber(item.info?.mobile?.ownerName ?: "", nickname = item.billTitle) }

                                // The view always gets a list, either the converted bills or an
                                // empty one, plus no regular numbers and an empty operator name.
                                if (items != null) view?.showCategorizedPackages(ArrayList(items), ArrayList(), "")
                                else view?.showCategorizedPackages(ArrayList(), ArrayList(), "")
                                view?.hideLoading()
                            }
                        }))
    }

    override fun clearState() {
        if (!dataManager.isAuthorized) return
        val user = dataManager.getUserInfo()
        val favoriteNumbers = user?.favoriteNumbers ?: ArrayList()
        val regularNumbers = dataManager.getUsedNumbers().recentlyUsedNumbers
        loadSimCards()
    }
}
