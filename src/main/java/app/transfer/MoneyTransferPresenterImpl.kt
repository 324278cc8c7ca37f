/*
 * Drives a debit card list screen. It shows locally stored cards on reset, saves new cards, loads
 * available banks, verifies a payment and submits an encrypted money transfer. Network calls go
 * through the data manager, are composed with the scheduler transformer and are added to the
 * shared composite disposable. Results come back through ApiObserver subclasses whose onSuccess
 * updates the view, while card storage is a direct, synchronous data manager call.
 */
package app.transfer

import app.datamanager.PaymentCallback2
import app.debitcard.DebitCardListView
import app.model.payment.GatewayResponse
import app.model.payment.TransactionResponse
import app.network.ApiObserver
import app.network.mpl.MplTokenResponse
import app.payment.model.AvailableBankResponse
import app.payment.model.MoneyTransferInitiateRequest
import app.payment.model.ReceiptResponse
import app.presenter.BasePresenter
import app.util.CryptoUtils
import app.util.SchedulerTransformer
import app.util.logInfo
import com.google.gson.Gson
import ir.mimelin.android.data.database.repository.debitcard.DebitCard
import io.reactivex.disposables.CompositeDisposable

class MoneyTransferPresenterImpl<V : DebitCardListView>(
    dataManager: PaymentCallback2,
    schedulerProvider: SchedulerTransformer,
    compositeDisposable: CompositeDisposable
) :
    BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable),
    MoneyTransferPresenter<V> {
    override fun clearState() {
        super.clearState()
        val cards = dataManager.getAllCards()
        // The cast needs getAllCards to return an actual ArrayList; any other List implementation
        // throws ClassCastException here.
        view?.showDebitCards(cards as ArrayList<DebitCard>)
    }

    /**
     * Needs both the inquiry identifier and the MPL token: if either is null, the !! throws before
     * validateParsian is called.
     */
    override fun showConfirmation(
        lastInquiryResponse: GatewayResponse?,
        mplTokenResponse: MplTokenResponse?
    ) {
        logInfo("MoneyTransferPresenter , onVerifyPayment")
        view?.showProgress2()
        compositeDisposable.add(
            dataManager.validateParsian(
                lastInquiryResponse?.data?.identifier!!, mplTokenResponse?.data?.token!!
            )
                .compose(schedulerProvider.compose())
                .subscribeWith(object : ApiObserver<TransactionResponse>(
                    view,
                    false,
                    true
                ) {
                    override fun onSuccess(response: TransactionResponse?) {
                        // Only the first transaction becomes the receipt. A null list gives a null
                        // receipt, while an empty list throws IndexOutOfBoundsException.
                        view?.showReceipt(response?.data?.transactions?.get(0))
                    }
                })
        )

    }

    /**
     * The card is stored directly through the data manager, with no view callback and nothing
     * added to the disposable.
     */
    override fun saveDebitCard(debitCard: DebitCard) {
        dataManager.insert(debitCard)
    }

    override fun loadTransactions() {
        // Unlike addBill and addUserId, an unauthorized user gets no login dialog here; the call
        // just returns.
        if (!dataManager.isAuthorized) return
        view?.showProgress2()
        compositeDisposable.add(
            dataManager.getAvailableBanks()
                .compose(schedulerProvider.compose())
                .subscribeWith(object : ApiObserver<AvailableBankResponse>(
                    view,
                    false,
                    true
                ) {
                    override fun onSuccess(response: AvailableBankResponse?) {
                        // Bank data reaches showHistory only when present; loading is hidden in
                        // either case.
                        if (response?.data != null) view?.showHistory(response.data!!)
                        view?.hideLoading()
                    }
                })
        )
    }

    /**
     * The request is serialized with Gson, encrypted by encryptWithPublicKey and wrapped in Data.
     * The key from generateDefaultKey is sent with it, or an empty string when that returns null.
     */
    override fun initiateTransfer(moneyTransferInitiateRequest: MoneyTransferInitiateRequest) {
        view?.showProgress2()
        // the request is sent as encrypted JSON
        compositeDisposable.add(
            dataManager.submitTransaction(
                CryptoUtils.generateDefaultKey() ?: "",
                MoneyTransferInitiateRequest.Data(
                    CryptoUtils.encryptWithPublicKey(
                        Gson().toJson(moneyTransferInitiateRequest, MoneyTransferInitiateRequest::class.java)
                    )
                )
            )
                .compose(schedulerProvider.compose())
                .subscribeWith(object : ApiObserver<ReceiptResponse>(
                    view,
                    false,
                    true
                ) {
                    override fun onSuccess(response: ReceiptResponse?) {
                        // A null response leaves the loading indicator as it is. A non-null
                        // response with null data throws at the !! before hideLoading runs.
                        if (response != null) {
                            view?.onResponse(response.data!!)
                            view?.hideLoading()
                        }
                    }
                })
        )
    }
}
