/*
 * Callback contract a presenter uses to drive a payment or transaction screen: simple messages and
 * dialogs, result screens for each kind of payment, progress and loading controls, and closing the
 * screen. Most result methods pair the original request with a nullable server response, so
 * implementations must still render when the response is null.
 */
package app.fragment

import androidx.annotation.StringRes
import app.model.UserPhoneNumber
import app.model.account.UserInfoResponse
import app.model.payment.CharityTransactionRequest
import app.model.payment.GatewayResponse
import app.model.payment.IncreaseCreditItem
import app.model.payment.NetPackageTransactionRequest
import app.model.payment.WithdrawalResponse
import app.model.search.FlightBookingRequest
import app.model.search.FlightInfo
import app.model.search.RefundUrlResponse
import app.network.mpl.MplTokenResponse
import app.settings.SettingModel
import bill.BillMobileInfoRequest
import bill.BillTransactionRequest
import response.BillInfo
import response.BillResponse
import ir.mimelin.android.data.database.repository.debitcard.DebitCard
import ir.mimelin.android.data.model.api.transaction.MobileTopUpTransactionRequest
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.data.model.api.transaction.WithdrawalRequest

interface TransactionView {

    fun showNotice(title: String, message: String)

    fun showToast(title: String, message: String?)

    fun showPaymentStep(phoneNumber: UserPhoneNumber, step: Int)

    fun showProfile(userInfoResponse: UserInfoResponse?)

    /**
     * showTransactionResult through showChargeResult each take the request or item that started
     * the payment plus a nullable response; most also take a non-null SettingModel.
     */
    fun showTransactionResult(item: IncreaseCreditItem, paymentResponse: GatewayResponse?, setting: SettingModel)

    fun showReceipt(item: Transaction?)

    fun showTransactionDetail(transaction: Transaction, refundInfo: RefundUrlResponse?)

    fun showSummary(request: FlightBookingRequest, flight: FlightInfo, paymentResponse: GatewayResponse?, gift: SettingModel)

    fun showTransferResult(withdrawalRequest: WithdrawalRequest, withdrawalResponse: WithdrawalResponse?)

    fun showTopUpResult(request: WithdrawalRequest, withdrawalResponse: WithdrawalResponse?)

    fun showBalance(request: BillTransactionRequest, callback: BillResponse.BalanceCallback?, paymentResponse: GatewayResponse?, setting: SettingModel)

    fun showBillList(request: BillTransactionRequest, response: BillResponse.BalanceCallback?)

    fun showCardInfo(cardInfo: MplTokenResponse?)

    fun showStatus(returnMessage: String, result: Boolean)

    fun showTopUpRequest(request: MobileTopUpTransactionRequest, paymentResponse: GatewayResponse?, setting: SettingModel)

    fun showBillPayment(request: NetPackageTransactionRequest, paymentResponse: GatewayResponse?, setting: SettingModel)

    fun showPaymentDetail(request: BillMobileInfoRequest, response: BillInfo?, paymentResponse: GatewayResponse?, setting: SettingModel)

    fun showChargeResult(request: CharityTransactionRequest, paymentResponse: GatewayResponse?, setting: SettingModel)

    fun showMessage3(message: String)

    fun showConfirmDialog(title: String, message: String, successText: String, cancelText: String)

    fun showAlert(title: String, message: String)

    fun showWarning(message: String)

    fun showErrorMessage(@StringRes message: Int)

    fun showMessageDialog(title: String, message: String, buttonText: String)

    fun showSnackbar(message: String)

    fun showMessageRes(@StringRes message: Int)

    fun showToastRes(@StringRes message: Int)

    fun validateInput(message: String): Boolean

    /**
     * The default makes the dialog non-cancelable. Defaults declared in an interface apply to
     * callers and cannot be redeclared by overriding implementations.
     */
    fun showMustLoginDialog(cancelable: Boolean = false)

    fun finish()

    fun finishView()

    fun hideView()

    /**
     * The four progress members are independent abstract methods; CharityPresenter calls
     * showProgress2 before each request and hideLoading in some of its callbacks.
     */
    fun showProgress2()

    fun dismissLoading()

    fun hideProgress()

    fun hideLoading()

    /**
     * Only mplToken and paymentResponse are required. favorite, card and note default to null, so
     * callers may pass just the token and the response.
     */
    fun openMplActivity(mplToken: MplTokenResponse?, paymentResponse: GatewayResponse, favorite: DebitCard? = null, card: DebitCard? = null, note: String? = null)

}
