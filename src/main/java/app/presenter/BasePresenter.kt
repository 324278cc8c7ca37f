/*
 * Turns view actions into network calls on dataManager and sends the results back to an attached
 * view. Nearly every flow follows the same path: an optional login check, showProgress2, a
 * dataManager request routed through schedulerProvider.compose(), a subscription added to
 * compositeDisposable, and an ApiObserver whose onSuccess hides loading and passes the result to a
 * view callback. The view is the only mutable state the flows share. It is set by attachView and
 * cleared by detachView, which also cancels pending requests, so callbacks that arrive without a
 * view do nothing visible. Some flows chain two requests, such as the card transfer and the
 * gateway initialisation followed by validation.
 */
package app.presenter

import androidx.lifecycle.MutableLiveData
import app.fragment.TransactionView
import app.model.UserProfile
import app.model.FavoriteNumbersResponse
import app.model.ShortcutsResponse
import app.model.UserPhoneNumber
import app.model.account.InfoResponse
import app.model.account.UserInfoResponse
import response.BillResponse
import response.BillInfo
import app.insurance.dana.MehreDanaPdfResponse
import app.model.payment.BankRequestBody
import app.model.payment.CharityTransactionRequest
import app.model.payment.GatewayResponse
import app.model.payment.IncreaseCreditItem
import app.model.payment.PelvoLorInitResponse
import app.model.payment.PelvoLorValidateBody
import app.model.payment.NetPackageTransactionRequest
import app.model.payment.TransactionResponse
import app.model.payment.WithdrawalResponse
import app.model.search.FlightBookingRequest
import app.model.search.FlightInfo
import app.model.search.RefundUrlResponse
import app.network.ApiObserver
import app.network.mpl.MplTokenResponse
import app.payment2.CardModel
import app.payment2.PelvoLorBillPayment
import app.payment2.PelvoLorMoneyTransferPayment
import app.payment2.PelvoLorPayment
import app.payment2.PelvoLorTopUpPayment
import app.datamanager.PaymentCallback2
import app.util.BlowfishCipher
import app.util.SchedulerTransformer
import app.util.logInfo
import bill.BillMobileInfoRequest
import bill.BillTransactionRequest
import io.reactivex.disposables.CompositeDisposable
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.data.database.repository.debitcard.DebitCard
import ir.mimelin.android.data.model.api.transaction.MobileTopUpTransactionRequest
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.data.model.api.transaction.WithdrawalRequest
import ir.mimelin.android.data.preferences.model.SavedDestinationCard
import javax.crypto.Cipher

/**
 * Abstract generic presenter bound to a TransactionView subtype that implements TransferContract.
 * It holds the payment data manager, the scheduler transformer used for every request, and the
 * CompositeDisposable that owns every subscription it starts.
 */
abstract class BasePresenter<V : TransactionView?>(
    protected var dataManager: PaymentCallback2,
    protected val schedulerProvider: SchedulerTransformer,
    protected val compositeDisposable: CompositeDisposable
) : TransferContract<V> {

    /**
     * Null until attachView and again after detachView. Every use goes through a safe call, so a
     * response that arrives with no view attached updates nothing on screen.
     */
    protected var view: V? = null

    /**
     * A null request sends nothing. Otherwise the request's map data goes to topUpMobile, and on
     * success the mobile number is saved as recent before the view gets the request, the response
     * and the current setting.
     */
    override fun sendMobileTopUp(request: MobileTopUpTransactionRequest?) {
        logInfo("BasePresenter perform Topup Transaction")
        // The login guard shows the dialog and returns before any progress is shown, so an
        // unauthorised user never triggers a request.
        if (!dataManager.isAuthorized) {
            view?.showMustLoginDialog(true)
            return
        }

        if (request != null) {
            // A missing view is only logged; the request is still sent, and its observer is built
            // with a null view.
            if (view == null) {
                logInfo("BasePresenter, getView is null")
            }

            view?.showProgress2()
            val submit = dataManager.topUpMobile(request.getMapData())
                .compose(schedulerProvider.compose())
            compositeDisposable.add(submit.subscribeWith(object : ApiObserver<GatewayResponse?>(
                view, showToastOnError = true, hideLoadingOnComplete = true
            ) {
                override fun onSuccess(response: GatewayResponse?) {
                    view?.hideLoading()
                    val mobile = request.mobile
                    if (mobile != null) {
                        // The number is saved only when the request carries one, and before the
                        // view is updated, so the view already sees the updated recent list.
                        dataManager.saveRecentNumber(mobile)
                    }
                    view?.showTopUpRequest(request, response, dataManager.getSetting())
                }
            }))
        }
    }

    /**
     * Holds no state to reset; calling it has no effect.
     */
    override fun clearState() {
        // not implemented
    }

    /**
     * Chooses the endpoint from the runtime type of body.mData?.extra, and muteProgress matters
     * only for money transfers. Every branch ends the same way: its onSuccess hides loading and,
     * if showReceipt is true, shows the first returned transaction. No branch calls showProgress2
     * itself, and every observer is built with showErrorDialog = false.
     */
    override fun <T : CardModel?> validatePelvoLor(identifier: String, body: PelvoLorValidateBody<T>, showReceipt: Boolean, muteProgress: Boolean) {

        // The when has no else branch, so an extra of any other CardModel type matches nothing and
        // no request is sent.
        when (body.mData?.extra) {
            is PelvoLorPayment -> {
                // The cast is unchecked because of type erasure; the is-check on extra is what
                // keeps it consistent with the body's real payload.
                val submit = dataManager.validatePelvoLorPayment(identifier, body as PelvoLorValidateBody<PelvoLorPayment?>)
                    .compose(schedulerProvider.compose())
                compositeDisposable.add(submit.subscribeWith(object :
                    ApiObserver<TransactionResponse?>(view, showErrorDialog = false) {
                    override fun onSuccess(response: TransactionResponse?) {
                        view?.hideLoading()
                        val transaction = response?.data?.transactions
                        if (transaction != null) {
                            // With showReceipt false, a successful validation only hides loading;
                            // a null transactions list shows nothing either way.
                            if (showReceipt) view?.showReceipt(transaction[0])
                        }
                    }
                }))
            }
            is PelvoLorBillPayment -> {
                // Bill payments are validated through the deposit endpoint.
                val submit = dataManager.validatePelvoLorDeposit(identifier, body as PelvoLorValidateBody<PelvoLorBillPayment?>)
                    .compose(schedulerProvider.compose())
                compositeDisposable.add(submit.subscribeWith(object :
                    ApiObserver<TransactionResponse?>(view, showErrorDialog = false) {
                    override fun onSuccess(response: TransactionResponse?) {
                        view?.hideLoading()
                        val transaction = response?.data?.transactions
                        if (transaction != null) {
                            if (showReceipt) view?.showReceipt(transaction[0])
                        }
                    }
                }))
            }
            is PelvoLorTopUpPayment -> {
                // Top-up payments use the plain validatePelvoLor endpoint.
                val submit = dataManager.validatePelvoLor(identifier, body as PelvoLorValidateBody<PelvoLorTopUpPayment?>)
                    .compose(schedulerProvider.compose())
                compositeDisposable.add(submit.subscribeWith(object :
                    ApiObserver<TransactionResponse?>(view, showErrorDialog = false) {
                    override fun onSuccess(response: TransactionResponse?) {
                        view?.hideLoading()
                        val transaction = response?.data?.transactions
                        if (transaction != null) {
                            if (showReceipt) view?.showReceipt(transaction[0])
                        }
                    }
                }))
            }
            is PelvoLorMoneyTransferPayment -> {
                // For money transfers, muteProgress = true sends an inquiry and false sends the
                // withdrawal validation; both share the same receipt handling.
                if (muteProgress) {
                    val submit = dataManager.inquiryPelvoLor(identifier, body as PelvoLorValidateBody<PelvoLorMoneyTransferPayment?>)
                        .compose(schedulerProvider.compose())
                    compositeDisposable.add(submit.subscribeWith(object :
                        ApiObserver<TransactionResponse?>(view, showErrorDialog = false) {
                        override fun onSuccess(response: TransactionResponse?) {
                            view?.hideLoading()
                            val transaction = response?.data?.transactions
                            if (transaction != null) {
                                if (showReceipt) view?.showReceipt(transaction[0])
                            }
                        }
                    }))
                } else {
                    val submit = dataManager.validatePelvoLorWithdrawal(identifier, body as PelvoLorValidateBody<PelvoLorMoneyTransferPayment?>)
                        .compose(schedulerProvider.compose())
                    compositeDisposable.add(submit.subscribeWith(object :
                        ApiObserver<TransactionResponse?>(view, showErrorDialog = false) {
                        override fun onSuccess(response: TransactionResponse?) {
                            view?.hideLoading()
                            val transaction = response?.data?.transactions
                            if (transaction != null) {
                                if (showReceipt) view?.showReceipt(transaction[0])
                            }
                        }
                    }))
                }
            }
            // A body with no extra goes to the same refund validation as PelvoLorPayment.
            null -> {
                val submit = dataManager.validatePelvoLorPayment(identifier, body as PelvoLorValidateBody<PelvoLorPayment?>)
                    .compose(schedulerProvider.compose())
                compositeDisposable.add(submit.subscribeWith(object :
                    ApiObserver<TransactionResponse?>(view, showErrorDialog = false) {
                    override fun onSuccess(response: TransactionResponse?) {
                        view?.hideLoading()
                        val transaction = response?.data?.transactions
                        if (transaction != null) {
                            if (showReceipt) view?.showReceipt(transaction[0])
                        }
                    }
                }))
            }
        }
    }

    /**
     * The view is cleared before the subscriptions. CompositeDisposable.clear disposes every
     * pending request but, unlike dispose, leaves the container usable, so the presenter can be
     * attached again and start new calls.
     */
    override fun detachView() {
        logInfo("BasePresenter , onDetach ")
        view = null
        compositeDisposable.clear()
    }

    /**
     * Makes no network call and no view update; it only asks dataManager to clear all its data.
     */
    public override fun loadSavedCards() {
        dataManager.clearAll()
    }

    /**
     * Fetches a download link by the transaction's identifier and passes both the original
     * transaction and the link response to showTransactionDetail.
     */
    override fun showTransaction(transaction: Transaction) {
        logInfo("BasePresenter onGenerateTicketDownLoadLinkClick")
        view?.showProgress2()
        val submit = dataManager.getTicketDownloadLink(transaction.identifier)
            .compose(schedulerProvider.compose())
        compositeDisposable.add(submit.subscribeWith(object :
            ApiObserver<RefundUrlResponse?>(view) {
            override fun onSuccess(t: RefundUrlResponse?) {
                view?.hideLoading()
                view?.showTransactionDetail(transaction, t)
            }
        }))
    }

    /**
     * Loads a transaction by identifier with no login check. The two positional true flags go to
     * ApiObserver in the same order as its named flags elsewhere.
     */
    override fun showMessage3(identifier: String) {
        view?.showProgress2()
        val submit = dataManager.getTransaction(identifier)
            .compose(schedulerProvider.compose())
        compositeDisposable.add(submit.subscribeWith(object : ApiObserver<TransactionResponse?>(view, true, true) {
            override fun onSuccess(response: TransactionResponse?) {
                view?.hideLoading()
                // Safe calls turn a null response or a missing transactions list into
                // showReceipt(null).
                view?.showReceipt(response?.data?.transactions?.get(0))
            }
        }))
    }

    /**
     * Pays a utility bill from the request's map data. The balance callback is not used here and
     * is handed to showBalance unchanged, together with the response and the setting.
     */
    override fun loadCardBalance(mRequest: BillTransactionRequest, callback: BillResponse.BalanceCallback?) {
        if (!dataManager.isAuthorized) {
            view?.showMustLoginDialog(true)
            return
        }

        view?.showProgress2()
        val submit = dataManager.payUtilityBill(mRequest.mapData)
            .compose(schedulerProvider.compose())
        compositeDisposable.add(submit.subscribeWith(object : ApiObserver<GatewayResponse?>(view) {
            override fun onSuccess(response: GatewayResponse?) {
                view?.hideLoading()
                view?.showBalance(mRequest, callback, response, dataManager.getSetting())
            }
        }))
    }

    /**
     * After the login check, a null item sends nothing; otherwise its value goes to addCredit and
     * the view gets the item, the response and the setting.
     */
    override fun showPaymentError(cardActivationStatus: IncreaseCreditItem?) {
        if (!dataManager.isAuthorized) {
            view?.showMustLoginDialog(true)
            return
        }

        logInfo("BasePresenter performAddCreditTransaction")
        if (cardActivationStatus != null) {
            view?.showProgress2()
            val submit = dataManager.addCredit(cardActivationStatus.value)
                .compose(schedulerProvider.compose())
            compositeDisposable.add(submit.subscribeWith(object : ApiObserver<GatewayResponse?>(view, showToastOnError = true, hideLoadingOnComplete = true) {
                override fun onSuccess(response: GatewayResponse?) {
                    view?.hideLoading()
                    view?.showTransactionResult(cardActivationStatus, response, dataManager.getSetting())
                }
            }))
        }
    }

    /**
     * Reads a flag from the stored setting; no request is made.
     */
    override fun isLoading(): Boolean {
        return dataManager.getSetting().isIsLoading
    }

    /**
     * Deletes the transaction with this identifier. The login dialog here is shown without the
     * true argument that the other guards pass.
     */
    override fun observeStatus(identifier: String, liveData: MutableLiveData<Pair<String, Boolean>>) {
        if (!dataManager.isAuthorized) {
            view?.showMustLoginDialog()
            return
        }

        view?.showProgress2()
        val submit = dataManager.deleteTransaction(identifier)
            .compose(schedulerProvider.compose())
        compositeDisposable.add(submit.subscribeWith(object : ApiObserver<InfoResponse?>(view) {
            override fun onSuccess(e: InfoResponse?) {
                if (e != null) {
                    // A null info text is shown as an empty warning. The LiveData then gets
                    // (identifier, true) so observers can drop that entry.
                    view?.showWarning(e.info ?: "")
                    liveData.value = Pair(identifier, true)

                } else {
                    // A null response counts as a network error and the LiveData is not updated,
                    // so this path never posts false.
                    view?.showErrorMessage(R.string.msg_internet_error)
                }
            }
        }))
    }

    /**
     * Used by the card-transfer flow to drop a first-step result that arrives after detachView.
     */
    fun isViewAttached(): Boolean {
        return view != null
    }

    /**
     * Returns the locally stored profile, which may be null; no request is made.
     */
    override fun getBaseActivity(): UserProfile? {
        return dataManager.getUserInfo()
    }

    /**
     * Reads the saved destination cards from dataManager with no network call.
     */
    override fun getSavedDestinationCards(): ArrayList<SavedDestinationCard> {
        return dataManager.getSavedDestinationCards()
    }

    /**
     * After the login check, a null request sends nothing; otherwise its amount and charityId go
     * to charityGoodwill, and the result goes to showChargeResult with the setting.
     */
    override fun showTransferResult(request: CharityTransactionRequest?) {
        if (!dataManager.isAuthorized) {
            view?.showMustLoginDialog(true)
            return
        }

        if (request != null) {
            view?.showProgress2()
            val observable = dataManager.charityGoodwill(request.amount, request.charityId)
                .compose(schedulerProvider.compose())
            compositeDisposable.add(observable.subscribeWith(object : ApiObserver<GatewayResponse?>(view) {
                override fun onSuccess(response: GatewayResponse?) {
                    view?.hideLoading()
                    view?.showChargeResult(request, response, dataManager.getSetting())
                }
            }))
        }
    }

    /**
     * Handles exactly two withdrawal types; any other type does nothing after the login check. For
     * enum constants, === behaves the same as ==.
     */
    override fun showTransactionReceipt(request: WithdrawalRequest) {
        if (!dataManager.isAuthorized) {
            view?.showMustLoginDialog(true)
            return
        }

        if (request.withdrawalType === WithdrawalRequest.WithdrawalType.WITHDRAWALINCOME) {
            logInfo("BasePresenter performWithdrawalTransaction")
            val bankCard = request.account
            // Withdrawal to income needs an account. Without one, nothing is sent and no progress
            // is shown; with one, its IBAN is sent with the amount.
            if (bankCard != null) {
                view?.showProgress2()
                val submit = dataManager.withdrawCredit(bankCard.iban, request.amount)
                    .compose(schedulerProvider.compose())
                compositeDisposable.add(submit.subscribeWith(object : ApiObserver<WithdrawalResponse?>(view, false, true) {
                    override fun onSuccess(response: WithdrawalResponse?) {
                        view?.hideLoading()
                        view?.showTransferResult(request, response)
                    }
                }))
            }
        } else if (request.withdrawalType === WithdrawalRequest.WithdrawalType.PROFITTOCREDIT) {
            view?.showProgress2()
            // Profit to credit sends no IBAN, only the amount and type "wallet". For example, a
            // request of 50000 calls withdrawCredit(amountRial = 50000, type = "wallet"), and the
            // result goes to showTopUpResult instead of showTransferResult.
            val submit = dataManager.withdrawCredit(amountRial = request.amount, type = "wallet")
                .compose(schedulerProvider.compose())
            compositeDisposable.add(submit.subscribeWith(object : ApiObserver<WithdrawalResponse?>(view, false, true) {
                override fun onSuccess(response: WithdrawalResponse?) {
                    view?.hideLoading()
                    view?.showTopUpResult(request, response)
                }
            }))
        }
    }

    /**
     * Uses the same payUtilityBill endpoint as loadCardBalance but with a mobile bill request, and
     * passes the given bill through to showPaymentDetail.
     */
    override fun loadDestinationCard(mRequest: BillMobileInfoRequest, bill: BillInfo?) {
        if (!dataManager.isAuthorized) {
            view?.showMustLoginDialog(true)
            return
        }

        view?.showProgress2()
        val observable = dataManager.payUtilityBill(mRequest.mapData)
            .compose(schedulerProvider.compose())
        compositeDisposable.add(observable.subscribeWith(object : ApiObserver<GatewayResponse?>(view) {
            override fun onSuccess(response: GatewayResponse?) {
                view?.hideLoading()
                view?.showPaymentDetail(mRequest, bill, response, dataManager.getSetting())
            }
        }))
    }

    /**
     * Replaces any view already attached; pending subscriptions are kept and will report to the
     * new view.
     */
    override fun attachView(view: V) {
        this.view = view
    }

    /**
     * Inquires a bill with no login check and passes the request and response?.data?.info to
     * showBillList.
     */
    override fun fetchCardInfo(request: BillTransactionRequest) {
        view?.showProgress2()
        // A missing payment id is sent as an empty string instead of stopping the inquiry.
        val observable =
            dataManager.inquireBill(request.billId, request.paymentId ?: "")
                .compose(schedulerProvider.compose())
        compositeDisposable.add(observable.subscribeWith(object : ApiObserver<BillResponse?>(view) {
            override fun onSuccess(response: BillResponse?) {
                view?.hideLoading()
                view?.showBillList(request, response?.data?.info)
            }
        }))
    }

    /**
     * Payable-via-IksMpg payments go through PelvoLor init; all others go through Parsian. A null
     * request or missing identifier sends nothing.
     */
    override fun submitCardNumber(request: GatewayResponse?, identifier: String?) {
        logInfo("BasePresenter onInAppClick")

        if (request != null) {
            val uuid = request.data?.payment
            val paymentId = request.data?.identifier
            // A response without an identifier sends nothing and shows no progress.
            if (paymentId != null) {
                view?.showProgress2()
                // A null flag counts as false, so that payment goes the Parsian way.
                if (request.data?.payableViaIksMpg == true) {

                    // A null identifier is sent as an empty string in the bank body.
                    val value = BankRequestBody(identifier ?: "")

                    val observable = dataManager.initPelvoLor(paymentId, value)
                        .compose(schedulerProvider.compose())
                    compositeDisposable.add(observable.subscribeWith(object : ApiObserver<PelvoLorInitResponse?>(view) {
                        override fun onSuccess(response: PelvoLorInitResponse?) {
                            view?.hideLoading()
                            if (response != null) {
                                val data = response.data
                                if (data != null) {
                                    val payload = data.e
                                    if (payload != null) {
                                        // The encrypted field is decrypted with BlowfishCipher.
                                        // The dialog appears only if data, the payload and the
                                        // invoice number are all present; otherwise loading is
                                        // hidden and nothing else is shown.
                                        val text = BlowfishCipher.crypt(Cipher.DECRYPT_MODE, payload)
                                        val invoice = data.invoiceNumber
                                        if (invoice != null) {
                                            view?.showMessageDialog(invoice, text, response.info ?: "")
                                        }
                                    }
                                }
                            }
                        }
                    }))
                    // The return stops the method from also starting the Parsian path after a
                    // PelvoLor init request.
                    return
                }

                // The token response goes to showCardInfo, and a later showConfirmation call uses
                // it with the same gateway response to validate the payment.
                val observable = dataManager.initParsian(paymentId).compose(schedulerProvider.compose())
                compositeDisposable.add(observable.subscribeWith(object : ApiObserver<MplTokenResponse?>(view) {
                    override fun onSuccess(response: MplTokenResponse?) {
                        view?.hideLoading()
                        view?.showCardInfo(response)
                    }
                }))
            }
        }
    }

    /**
     * Second step of the Parsian flow. The gateway identifier and token must both be present, or
     * the !! operators throw NullPointerException before a request is built.
     */
    override fun showConfirmation(response: GatewayResponse?, tokenResponse: MplTokenResponse?) {
        logInfo("BasePresenter , onVerifyPayment")

        view?.showProgress2()

        val submit = dataManager.validateParsian(
            response?.data?.identifier!!, tokenResponse?.data?.token!!
        ).compose(schedulerProvider.compose())
        // Unlike most success handlers, this one doesn't call hideLoading itself; the observer is
        // built with hideLoadingOnComplete = true.
        compositeDisposable.add(submit.subscribeWith(object : ApiObserver<TransactionResponse?>(view, showToastOnError = true, hideLoadingOnComplete = true) {
            override fun onSuccess(t: TransactionResponse?) {
                view?.showReceipt(t?.data?.transactions?.get(0))
            }
        }))
    }

    /**
     * Adds a shortcut for the transaction's identifier. A null item sends nothing, and the success
     * handler ignores the response and only calls hideProgress.
     */
    override fun showTransferDetail(item: Transaction?) {
        if (!dataManager.isAuthorized) {
            view?.showMustLoginDialog(true)
            return
        }

        if (item != null) {
            view?.showProgress2()
            val disposable = dataManager.addShortcut(item.identifier)
                .compose(schedulerProvider.compose())
            compositeDisposable.add(disposable.subscribeWith(object : ApiObserver<ShortcutsResponse?>(view) {
                override fun onSuccess(s: ShortcutsResponse?) {
                    view?.hideProgress()
                }
            }))
        }
    }

    /**
     * Pays with credit for the gateway identifier. A missing identifier throws at the !! before
     * any request is made.
     */
    override fun showTransferForm(response: GatewayResponse?) {
        view?.showProgress2()
        val identifier = response?.data?.identifier!!
        val observable = dataManager.payCredit(identifier).compose(schedulerProvider.compose())
        compositeDisposable.add(observable.subscribeWith(object : ApiObserver<TransactionResponse?>(view, showToastOnError = true, hideLoadingOnComplete = true) {
            override fun onSuccess(t: TransactionResponse?) {
                view?.hideLoading()
                view?.showReceipt(t?.data?.transactions?.get(0))
            }
        }))
    }

    /**
     * Second step of the card transfer. It gets a token for the gateway identifier from the first
     * step and opens the payment screen with that token, the original gateway response, both cards
     * and the identifier.
     */
    private fun sendCardPayment(response: GatewayResponse, source: DebitCard?, destination: DebitCard?, identifier: String?) {
        val paymentId = response.data?.identifier!!

        val observable = dataManager.initParsian(paymentId).compose(schedulerProvider.compose())
        compositeDisposable.add(observable.subscribeWith(object : ApiObserver<MplTokenResponse?>(view, showErrorDialog = false) {
            override fun onSuccess(tokenResponse: MplTokenResponse?) {
                view?.hideLoading()
                view?.openMplActivity(tokenResponse, response, source, destination, identifier)
            }
        }))
    }

    /**
     * Card transfer takes two requests: transferCardToCardBlind, then initParsian in sendCardPayment.
     * The progress shown here stays up between them and is hidden only when the second succeeds or
     * the first is rejected.
     */
    override fun initMplParsianMoneyTransfer(source: DebitCard?, destination: DebitCard?, identifier: String?) {
        if (!dataManager.isAuthorized) {
            view?.showMustLoginDialog()
            return
        }

        view?.showProgress2()
        val observable = dataManager.transferCardToCardBlind()
            .compose(schedulerProvider.compose())
        compositeDisposable.add(observable.subscribeWith(object : ApiObserver<GatewayResponse?>(view, showErrorDialog = false) {
            override fun onSuccess(response: GatewayResponse?) {
                // If the view was detached during the first request, the second one is never
                // started.
                if (!isViewAttached()) {
                    return
                }
                // A null response or one with isSuccess false ends the flow with the default API
                // error text from the application resources.
                if (response != null && response.isSuccess) {
                    sendCardPayment(response, source, destination, identifier)
                } else {
                    view?.hideLoading()
                    view?.showSnackbar(Base.get().getString(R.string.api_default_error))
                }
            }
        }))
    }

    /**
     * Starts a money transfer with no login check, sending the identifier (or an empty string if
     * it is null) and the bank code in one body.
     */
    override fun saveDestination(identifier: String?, brn: String?) {
        view?.showProgress2()
        val value = BankRequestBody(identifier ?: "", bank = brn)

        val submit = dataManager.initMoneyTransfer(value)
            .compose(schedulerProvider.compose())
        compositeDisposable.add(submit.subscribeWith(object : ApiObserver<PelvoLorInitResponse?>(view) {
            override fun onSuccess(response: PelvoLorInitResponse?) {
                if (response != null) {
                    val data = response.data
                    if (data != null) {
                        val payload = data.e
                        if (payload != null) {
                            val text = BlowfishCipher.crypt(Cipher.DECRYPT_MODE, payload)
                            // Unlike submitCardNumber, a null decryption result stops the flow
                            // here. The confirm dialog needs the decrypted text, the invoice
                            // number and the returned identifier all to be present.
                            if (text != null) {
                                val invoice = data.invoiceNumber
                                if (invoice != null) {
                                    val identifierField = data.identifier
                                    if (identifierField != null) {
                                        view?.showConfirmDialog(invoice, text, identifierField, response.info ?: "")
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }))
    }

    /**
     * Fetches a PDF link by identifier and hands the identifier and the link, which may be null,
     * to the view.
     */
    override fun showTrackingCode(identifier: String) {
        logInfo("BasePresenter getMehrDanaPdfDownloadLink")
        view?.showProgress2()
        val submit = dataManager.getMehreDanaPdf(identifier).compose(schedulerProvider.compose())
        compositeDisposable.add(submit.subscribeWith(object : ApiObserver<MehreDanaPdfResponse?>(view) {
            override fun onSuccess(response: MehreDanaPdfResponse?) {
                view?.hideLoading()
                view?.showToast(identifier, response?.data?.link)
            }
        }))
    }

    /**
     * Ends the local session: it clears the stored data, calls dismiss, turns onboarding off and
     * then shows an empty profile. showBankList uses it when a logged-in user gets a successful
     * response with no user.
     */
    override fun showProgress() {
        dataManager.clear()
        dataManager.dismiss()
        dataManager.setShowOnboarding(false)
        view?.showProfile(null)
    }

    /**
     * Same path as the mobile top-up, but through purchaseMobileInternet. The recent number is
     * saved before showBillPayment is called.
     */
    override fun showCardInfo(request: NetPackageTransactionRequest?) {
        if (!dataManager.isAuthorized) {
            view?.showMustLoginDialog(true)
            return
        }

        logInfo("BasePresenter performInternetTransaction")
        if (request != null) {
            view?.showProgress2()
            val submit = dataManager.purchaseMobileInternet(request.getMapData())
                .compose(schedulerProvider.compose())
            compositeDisposable.add(submit.subscribeWith(object : ApiObserver<GatewayResponse?>(view, showToastOnError = true, hideLoadingOnComplete = true) {
                override fun onSuccess(response: GatewayResponse?) {
                    view?.hideLoading()
                    val mobile = request.mobile
                    if (mobile != null) {
                        dataManager.saveRecentNumber(mobile)
                    }
                    view?.showBillPayment(request, response, dataManager.getSetting())
                }
            }))
        }
    }

    /**
     * Removes a favorite number on the server. Only a non-null response with success true changes
     * anything beyond hiding loading.
     */
    override fun showErrorDialog(userPhoneNumber: UserPhoneNumber, index: Int) {
        view?.showProgress2()
        val submit = dataManager.removeFavoriteNumber(userPhoneNumber.phoneNumber)
            .compose(schedulerProvider.compose())
        compositeDisposable.add(submit.subscribeWith(object : ApiObserver<FavoriteNumbersResponse?>(view) {
            override fun onSuccess(r: FavoriteNumbersResponse?) {
                view?.hideLoading()
                if (r != null) {
                    if (r.success) {
                        view?.showMessage3(Base.get().getString(R.string.favorite_number_delete))

                        val profile = dataManager.getUserInfo()

                        if (profile != null) {
                            // The server's list replaces the stored favorites in full, and the
                            // profile is saved again before the view is told which entry at index
                            // to remove.
                            profile.favoriteNumbers = r.data?.favoriteNumbers
                        }

                        dataManager.setUserInfo(profile)
                        view?.showPaymentStep(userPhoneNumber, index)
                    }
                }
            }
        }))
    }

    /**
     * The view always gets the response first, even a null one. The previous role is read before
     * setUserInfo overwrites it: stored "a" and new "b" gives showNotice("b", "a"). The notice is
     * shown whenever both roles exist, even if they are equal.
     */
    override fun showBankList(response: UserInfoResponse?) {
        view?.showProfile(response)

        val profile = response?.user

        if (profile != null) {
            val oldRole = dataManager.getUserInfo()?.roleName
            val newRole = profile.roleName
            if (oldRole != null && newRole != null) {
                view?.showNotice(newRole, oldRole)
            }
            dataManager.setUserInfo(profile)
        }

        // a successful response without profile data while logged in clears the session
        if (response != null && response.success
            && response.user == null && dataManager.isAuthorized) {
            // Runs after the profile handling above; showProgress clears the stored data, and the
            // view then dismisses its loading.
            showProgress()
            view?.dismissLoading()
        }
    }

    /**
     * For a logged-in user, fetches fresh user info and sends the result to showBankList; an error
     * first runs the default ApiObserver handling and then passes null. A null response only shows
     * an empty profile and never clears the session, because the clearing check needs a non-null
     * success response.
     */
    override fun hideKeyboard() {
        if (dataManager.isAuthorized) {
            val observable = dataManager.getUserInfo2().compose(schedulerProvider.compose())
            compositeDisposable.add(observable.subscribeWith(object : ApiObserver<UserInfoResponse?>(view, showErrorDialog = false) {
                override fun onSuccess(response: UserInfoResponse?) { showBankList(response) }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    showBankList(null)
                }
            }))
        } else {
            showBankList(null)
        }
    }

    /**
     * Logs before the login check, unlike the other payment flows. A null request sends nothing;
     * otherwise the booking result goes to showSummary with the flight info and the setting.
     */
    override fun showSourceCard(request: FlightBookingRequest?, flightInfo: FlightInfo) {
        logInfo("BasePresenter performFlightTransaction")
        if (!dataManager.isAuthorized) {
            view?.showMustLoginDialog(true)
            return
        }

        if (request != null) {
            if (view == null) {
                logInfo("BasePresenter, getView is null")
            }

            view?.showProgress2()
            val submit = dataManager.bookFlight(request)
                .compose(schedulerProvider.compose())
            compositeDisposable.add(submit.subscribeWith(object : ApiObserver<GatewayResponse?>(view, showToastOnError = true, hideLoadingOnComplete = true) {
                override fun onSuccess(response: GatewayResponse?) {
                    view?.hideLoading()
                    view?.showSummary(request, flightInfo, response, dataManager.getSetting())
                }
            }))
        }
    }

    companion object
}
