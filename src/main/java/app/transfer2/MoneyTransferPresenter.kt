/*
 * Runs the card-to-card money transfer requests for a DashboardView. The three network methods
 * each show progress, serialize their request with Gson, encrypt the JSON with
 * CryptoUtils.encryptWithPublicKey, wrap the cipher in the request's Data type and send it through
 * the data manager. Every subscription goes through the scheduler transformer, is added to the
 * shared CompositeDisposable, and reports back through view callbacks that are skipped while no
 * view is attached. checkDestinationCard makes no encrypted request and only hands the card to the
 * data manager.
 */
package app.transfer2

import app.datamanager.PaymentCallback2
import app.model.account.ApiResponse
import app.model.account.InfoResponse
import app.network.ApiObserver
import app.payment.model.CardPasswordRequest
import app.payment.model.MoneyTransferFinalizeRequest
import app.payment.model.MoneyTransferInitiateRequest
import app.payment.model.ReceiptResponse
import app.payment.model.TransactionResponse
import app.presenter.BasePresenter
import app.util.CryptoUtils
import app.util.SchedulerTransformer
import com.google.gson.Gson
import app.view.dashboard.DashboardView
import io.reactivex.disposables.CompositeDisposable
import retrofit2.HttpException

class MoneyTransferPresenter<V : DashboardView>(
    dataManager: PaymentCallback2,
    schedulerProvider: SchedulerTransformer,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(
    dataManager,
    schedulerProvider,
    compositeDisposable
), MoneyTransferView<V> {

    /**
     * Sends both card numbers as one encrypted CardPasswordRequest to patchTransaction for the
     * given transaction identifier; the reply carries only an optional info text for showMessage.
     */
    override fun submitCardTransfer(identifier: String, sourceCardNumber: String, destinationCardNumber: String) {
        view?.showProgress2()
        val cardPasswordRequest = Gson().toJson(
            CardPasswordRequest(sourceCardNumber, destinationCardNumber),
            CardPasswordRequest::class.java
        )
        val payload = CryptoUtils.encryptWithPublicKey(cardPasswordRequest)
        // Adding the subscription ties the request's lifetime to the container passed to the
        // constructor.
        compositeDisposable.add(
            dataManager.patchTransaction(
                identifier = identifier,
                data = CardPasswordRequest.Data(payload)
            )
                .compose(schedulerProvider.compose())
                .subscribeWith(object : ApiObserver<InfoResponse>(view) {

                    // The info message is shown only when present, but hideProgress runs even
                    // for a null response.
                    override fun onSuccess(response: InfoResponse?) {
                        view?.hideLoading()
                        response?.info?.let {
                            view?.showMessage(it)
                        }
                        view?.hideProgress()
                    }

                })
        )
    }

    /**
     * Sends the encrypted finalize request to updateTransaction; a non-null TransactionResponse
     * goes to onTransactionResult, while an HTTP failure's error body is parsed as ApiResponse and
     * passed to showError.
     */
    override fun finalizeMoneyTransfer(
        identifier: String,
        moneyTransferFinalizeRequest: MoneyTransferFinalizeRequest
    ) {
        view?.showProgress2()
        // Unlike the other two requests, no explicit class is given to toJson, so Gson serializes
        // by the object's runtime class.
        val value = Gson().toJson(moneyTransferFinalizeRequest)
        val payload = CryptoUtils.encryptWithPublicKey(value)

        compositeDisposable.add(
            dataManager.updateTransaction(
                identifier = identifier,
                data = MoneyTransferFinalizeRequest.Data(payload)
            )
                .compose(schedulerProvider.compose())
                .subscribeWith(object : ApiObserver<TransactionResponse>(view, false, true) {

                    // A null response only hides loading; onTransactionResult is not called.
                    override fun onSuccess(response: TransactionResponse?) {
                        view?.hideLoading()
                        response?.let {
                            view?.onTransactionResult(it)
                        }
                    }
                    // A throwable that is not an HttpException fails the cast. That failure, or an
                    // unparsable body, falls back to the default ApiObserver handling. A null body
                    // reaches showError as null.
                    override fun onError(t: Throwable) {
                        view?.hideLoading()
                        try {
                            val response = (t as HttpException).response()
                            val data = response?.errorBody()
                            // string() reads the error body in full, so it can be read only once
                            // here.
                            val responseJson = data?.string()?.let {
                                Gson().fromJson(it, ApiResponse::class.java)
                            }
                            view?.showError(responseJson)
                        } catch (ex: Exception) {
                            super.onError(t)
                        }
                    }

                })
        )
    }

    /**
     * Stores the destination card through the data manager synchronously, with no progress
     * indicator, subscription or view callback.
     */
    override fun checkDestinationCard(identifier: String, destinationCardNumber: String) {
        dataManager.saveDestinationCard(identifier, destinationCardNumber)
    }

    /**
     * Starts a transfer: the encrypted request goes to submitTransaction together with a freshly
     * generated key, and the receipt's data is passed to onTransactionInitiated.
     */
    override fun initiateMoneyTransfer(moneyTransferInitiateRequest: MoneyTransferInitiateRequest) {
        view?.showProgress2()
        val aesKey = CryptoUtils.generateDefaultKey() ?: ""
        val payload = Gson().toJson(
            moneyTransferInitiateRequest,
            MoneyTransferInitiateRequest::class.java
        )
        // The payload is encrypted with the public key like the other requests; aesKey is only
        // passed alongside it as a separate argument.
        val cipher = CryptoUtils.encryptWithPublicKey(payload)

        compositeDisposable.add(
            dataManager.submitTransaction(
                aesKey,
                MoneyTransferInitiateRequest.Data(cipher)
            )
                .compose(schedulerProvider.compose())
                .subscribeWith(object : ApiObserver<ReceiptResponse>(view, false, true) {

                    // A null response skips onTransactionInitiated entirely.
                    override fun onSuccess(response: ReceiptResponse?) {
                        view?.hideLoading()
                        response?.let {
                            val data = it.data
                            view?.onTransactionInitiated(data!!)
                        }
                    }

                })
        )
    }

}
