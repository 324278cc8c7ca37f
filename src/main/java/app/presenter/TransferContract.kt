/*
 * Declares the operations a payment-screen presenter offers to a view of type V, covering bills,
 * mobile top-ups, charity, card transfers, flight bookings and receipts. A view is bound with
 * attachView and released with detachView, and the other calls are made while it is bound. Most
 * operations take a request or gateway response model and have no return value, so results reach
 * the view through TransactionView rather than back to the caller. The state queries are isLoading
 * and clearState, and observeStatus ties a keyed LiveData of string/flag pairs to the presenter.
 */
package app.presenter

import androidx.lifecycle.MutableLiveData
import app.fragment.TransactionView
import app.model.UserPhoneNumber
import app.model.UserProfile
import app.model.account.UserInfoResponse
import app.model.payment.CharityTransactionRequest
import app.model.payment.IncreaseCreditItem
import app.model.payment.PelvoLorValidateBody
import app.model.payment.NetPackageTransactionRequest
import app.model.payment.GatewayResponse
import app.model.search.FlightBookingRequest
import app.model.search.FlightInfo
import app.network.mpl.MplTokenResponse
import app.payment2.CardModel
import response.BillInfo
import response.BillResponse.BalanceCallback
import bill.BillMobileInfoRequest
import bill.BillTransactionRequest
import ir.mimelin.android.data.database.repository.debitcard.DebitCard
import ir.mimelin.android.data.model.api.transaction.MobileTopUpTransactionRequest
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.data.model.api.transaction.WithdrawalRequest
import ir.mimelin.android.data.preferences.model.SavedDestinationCard

/**
 * The bound is the nullable TransactionView?, so V may itself be a nullable type and attachView
 * may then receive null.
 */
interface TransferContract<V : TransactionView?> {
	fun attachView(view: V)
	fun isLoading(): Boolean
	fun clearState()
	fun observeStatus(key: String, statusData: MutableLiveData<Pair<String, Boolean>>)
	fun detachView()
	fun loadSavedCards()
	fun saveDestination(cardNumber: String?, holderName: String?)
	fun showSourceCard(request: FlightBookingRequest?, response: FlightInfo)
	fun showBankList(sourceCard: UserInfoResponse?)
	fun loadDestinationCard(request: BillMobileInfoRequest, response: BillInfo?)
	fun showCardInfo(response: NetPackageTransactionRequest?)
	fun fetchCardInfo(merchant: BillTransactionRequest)
	/**
	 * With the defaults, a call passes showReceipt = true and muteProgress = false. Callers must
	 * override them explicitly to change that.
	 */
	fun <T : CardModel?> validatePelvoLor(
		identifier: String,
		data: PelvoLorValidateBody<T>,
		showReceipt: Boolean = true,
		muteProgress: Boolean = false,
	)

	fun submitCardNumber(response: GatewayResponse?, newAmount: String?)
	/**
	 * All three parameters default to null, so a bare call passes no source card, no destination
	 * card and no PIN.
	 */
	fun initMplParsianMoneyTransfer(
		sourceCard: DebitCard? = null,
		destinationCard: DebitCard? = null,
		cardPin: String? = null,
	)

	fun showConfirmation(paymentResponse: GatewayResponse?, cardInfo: MplTokenResponse?)
	fun showTrackingCode(trackingCode: String)
	fun loadCardBalance(request: BillTransactionRequest, listener: BalanceCallback?)
	fun showTransferForm(paymentUrlResponse: GatewayResponse?)
	fun showTransferResult(request: CharityTransactionRequest?)
	fun showTransactionReceipt(request: WithdrawalRequest)
	fun showTransaction(transaction: Transaction)
	/**
	 * The message argument is a UserPhoneNumber rather than a String, and the meaning of type is
	 * not defined here.
	 */
	fun showErrorDialog(msg: UserPhoneNumber, type: Int)
	fun sendMobileTopUp(request: MobileTopUpTransactionRequest?)
	fun showProgress()
	fun showTransferDetail(transaction: Transaction?)
	fun showPaymentError(token: IncreaseCreditItem?)
	fun getBaseActivity(): UserProfile?
	fun getSavedDestinationCards(): ArrayList<SavedDestinationCard>?
	fun showMessage3(msg: String)
	fun hideKeyboard()
}
