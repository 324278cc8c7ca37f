/*
 * Abstract base fragment that answers the TransactionView and payment-sheet callbacks by
 * forwarding almost every one to the hosting BaseActivity. The activity is captured in onAttach
 * and released in onDetach, so while the fragment is detached the calls do nothing and queries
 * return false or null. Wallet payment is the exception: it goes to a separately set
 * paymentHandler. The lifecycle runs onAttach, then onCreate, which sets up analytics, then
 * onViewCreated, which hands the view to initViews, then onResume, which logs a screen view.
 */
package app.fragment

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import app.model.account.UserInfoResponse
import response.BillInfo
import response.BillResponse.BalanceCallback
import app.model.payment.CharityTransactionRequest
import app.model.payment.IncreaseCreditItem
import app.model.payment.NetPackageTransactionRequest
import app.model.payment.GatewayResponse
import app.model.payment.TitledItem
import app.model.payment.WithdrawalResponse
import app.model.search.FlightBookingRequest
import app.model.search.FlightInfo
import app.model.search.RefundUrlResponse
import app.settings.SettingModel
import app.model.UserPhoneNumber
import app.network.mpl.MplTokenResponse
import app.presenter.TransferContract
import app.util.logInfo
import bill.BillMobileInfoRequest
import bill.BillTransactionRequest
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import ir.mimelin.android.data.database.repository.debitcard.DebitCard
import ir.mimelin.android.data.model.api.transaction.MobileTopUpTransactionRequest
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.data.model.api.transaction.WithdrawalRequest
import ir.mimelin.android.ui.base.view.BaseActivity
import ir.mimelin.android.ui.useful.PurchaseDetailBottomSheet

abstract class BaseFragment : Fragment(), TransactionView,
        PurchaseDetailBottomSheet.PaymentActionListener {

    /**
     * Set in onAttach only when the context is a BaseActivity, and null again after onDetach; each
     * forwarding method copies it into a local so that one null check covers the call.
     */
    var baseActivity: BaseActivity? = null

    // Not assigned in this class; handed to the payment handler as it is
    private var paymentUrlResponse: GatewayResponse? = null


    fun handleEvent(titledItem: TitledItem?) {}

    override fun showPaymentStep(userPhoneNumber: UserPhoneNumber, step: Int) {
    }


    /**
     * Open, so subclasses can replace it; the shortcut goes to the activity's handleShortcut.
     */
    open fun showTransaction2(shortcut: Transaction) {
        val activity = baseActivity
        activity?.handleShortcut(shortcut)
    }

    override fun showMustLoginDialog(mustLogin: Boolean) {
        val activity = baseActivity
        activity?.showMustLoginDialog(mustLogin)
    }

    override fun showTransactionDetail(transaction: Transaction, refundUrlResponse: RefundUrlResponse?) {
        val activity = baseActivity
        activity?.showTransactionDetail(transaction, refundUrlResponse)
    }

    override fun showCardInfo(request: MplTokenResponse?) {
        logInfo("BaseFragment openMplActivity " + Gson().toJson(request))
        val activity = baseActivity
        activity?.showCardInfo(request)
    }

    override fun showPaymentDetail(
            request: BillMobileInfoRequest,
            billInfo: BillInfo?,
            paymentUrlResponse: GatewayResponse?,
            setting: SettingModel
    ) {
        // Uses the safe call directly, which behaves the same as the local-copy form used
        // elsewhere.
        this.baseActivity?.showPaymentDetail(request, billInfo, paymentUrlResponse, setting)
    }

    override fun showSnackbar(message: String) {
        val activity = baseActivity
        activity?.showSnackbar(message)
    }

    /**
     * Open so subclasses can change how a summary is shown; a null transaction is passed through
     * unchanged.
     */
    open fun showTransactionSummary(transaction: Transaction?) {
        val activity = baseActivity
        activity?.showTransactionSummary(transaction)
    }

    override fun showTopUpResult(
        request: WithdrawalRequest,
        withdrawalResponse: WithdrawalResponse?
    ) {
        val activity = baseActivity
        activity?.showTopUpResult(request, withdrawalResponse)
    }

    override fun showTransactionResult(
        request: IncreaseCreditItem,
        paymentUrlResponse: GatewayResponse?,
        setting: SettingModel
    ) {
        val activity = baseActivity
        activity?.showTransactionResult(request, paymentUrlResponse, setting)
    }

    override fun onCreditPayment() {
        val activity = baseActivity
        activity?.onCreditPayment()
    }

    override fun showTransferResult(
        request: WithdrawalRequest,
        withdrawalResponse: WithdrawalResponse?
    ) {
        val activity = baseActivity
        activity?.showTransferResult(request, withdrawalResponse)
    }

    override fun showReceipt(transaction: Transaction?) {
        val activity = baseActivity
        activity?.showReceipt(transaction)
    }

    override fun showWarning(message: String) {
        val activity = baseActivity
        activity?.showWarning(message)
    }

    override fun showNotice(newRoleName: String, oldRoleName: String) {
        val activity = baseActivity
        activity?.showNotice(newRoleName, oldRoleName)
    }

    override fun showAlert(error: String, code: String) {
        logInfo("BaseFragment onRequestError $error, $code")
        val activity = baseActivity
        activity?.showAlert(error, code)
    }

    override fun showMessageRes(@StringRes message: Int) {
        val activity = baseActivity
        activity?.showMessageRes(message)
    }

    override fun showToast(identifier: String, message: String?) {
        val activity = baseActivity
        activity?.showToast(identifier, message)
    }

    override fun showToastRes(@StringRes message: Int) {
        val activity = baseActivity
        activity?.showToastRes(message)
    }

    override fun showErrorMessage(@StringRes message: Int) {
        val activity = baseActivity
        activity?.showErrorMessage(message)
    }

    /**
     * Returns false while detached, so any input counts as invalid until an activity is attached.
     */
    override fun validateInput(text: String): Boolean {
        val activity = baseActivity
        return activity?.validateInput(text) ?: false

    }

    override fun showProfile(userInfoResponse: UserInfoResponse?) {
        val activity = baseActivity
        activity?.showProfile(userInfoResponse)
    }

    /**
     * Unlike the other callbacks, this one bypasses the activity and goes to paymentHandler; if no
     * handler has been set, the call is silently dropped.
     */
    override fun onWalletPayment() {
        logInfo("BaseFragment onPayWithCreditClick")
        paymentHandler?.showTransferForm(paymentUrlResponse)
    }

    override fun onGatewayPayment(paymentUrl: String) {
        val activity = baseActivity
        activity?.onGatewayPayment(paymentUrl)
    }

    override fun onCreditIncrease(creditNeedToIncrease: String) {
        val activity = baseActivity
        activity?.onCreditIncrease(creditNeedToIncrease)
    }

    override fun showChargeResult(
        request: CharityTransactionRequest,
        paymentUrlResponse: GatewayResponse?,
        setting: SettingModel
    ) {
        val activity = baseActivity
        activity?.showChargeResult(request, paymentUrlResponse, setting)
    }

    override fun showTopUpRequest(
        request: MobileTopUpTransactionRequest, paymentUrlResponse: GatewayResponse?,
        setting: SettingModel
    ) {
        val activity = baseActivity
        activity?.showTopUpRequest(request, paymentUrlResponse, setting)
    }

    override fun showMessage3(message: String) {
        val activity = baseActivity
        activity?.showMessage3(message)
    }

    /**
     * Despite its name, it forwards the text to the activity's shareText rather than to a message
     * display.
     */
    open fun showMessage2(text: String) {
        val activity = baseActivity
        activity?.shareText(text)
    }

    override fun dismissLoading() {
        val activity = baseActivity
        activity?.dismissLoading()
    }

    /**
     * Calls this fragment's own hideLoading and hideView first, so any subclass overrides of them
     * run before the progress is shown.
     */
    override fun showProgress2() {
        hideLoading()
        hideView()
        val activity = baseActivity
        activity?.showProgress2()
    }

    override fun hideProgress() {
        val activity = baseActivity
        activity?.hideProgress()
    }

    /**
     * Null when detached or when the activity finds no contact in the intent.
     */
    fun parseIntentResult(data: Intent): UserPhoneNumber? {
        val activity = baseActivity
        return activity?.readContactFromIntent(data)
    }

    /**
     * Forwards to showDestinationCardDetails, not to showTransactionDetail.
     */
    open fun openTransactionDetail(transaction: Transaction) {
        val activity = baseActivity
        activity?.showDestinationCardDetails(transaction)
    }

    override fun showBillList(
        request: BillTransactionRequest,
        balanceCallback: BalanceCallback?
    ) {
        logInfo("BaseFragment showBillInfoDetail")
        val activity = baseActivity
        activity?.showBillList(request, balanceCallback)
    }

    override fun showBalance(
        request: BillTransactionRequest,
        balanceCallback: BalanceCallback?,
        paymentUrlResponse: GatewayResponse?,
        setting: SettingModel
    ) {
        val activity = baseActivity
        activity?.showBalance(request, balanceCallback, paymentUrlResponse, setting)
    }

    override fun showBillPayment(
        request: NetPackageTransactionRequest,
        paymentUrlResponse: GatewayResponse?,
        setting: SettingModel
    ) {
        val activity = baseActivity
        activity?.showBillPayment(request, paymentUrlResponse, setting)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        logInfo("NAVIGATION TEST, onCreateView " + javaClass.simpleName)
        // Turns on vector drawables from resources before any view is built. The base Fragment
        // here has no layout id, so super returns null; subclasses must return their own view, or
        // onViewCreated and initViews never run.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Called from onViewCreated with the newly created view, after super.onViewCreated has run.
     */
    abstract fun initViews(view: View)

    override fun showConfirmDialog(
            invoiceNumber: String,
            apiKey: String,
            identifier: String,
            info: String
    ) {
        val activity = baseActivity
        activity?.showConfirmDialog(invoiceNumber, apiKey, identifier, info)
    }

    override fun showMessageDialog(
            invoiceNumber: String,
            apiKey: String,
            info: String
    ) {
        val activity = baseActivity
        activity?.showMessageDialog(invoiceNumber, apiKey, info)
    }

    override fun showSummary(
            request: FlightBookingRequest,
            flightInfo: FlightInfo,
            paymentUrlResponse: GatewayResponse?,
            setting: SettingModel
    ) {
        val activity = baseActivity
        activity?.showSummary(request, flightInfo, paymentUrlResponse, setting)
    }

    /**
     * Uses the activity's isOnline as the readiness test; it is false while detached.
     */
    open fun isActivityReady(): Boolean {
        val activity = baseActivity
        return activity?.isOnline() ?: false
    }

    /**
     * True while the fragment is added and still has its view, so its views can be touched.
     */
    fun isAlive(): Boolean = isAdded && view != null

    @TargetApi(Build.VERSION_CODES.M)
    fun hasPermission(permission: String): Boolean {
        // Below API 23 permissions are granted at install, so the answer is true. From API 23 on,
        // a detached fragment gives null, which differs from PERMISSION_GRANTED, so the result is
        // false.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || baseActivity?.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
    }

    @TargetApi(Build.VERSION_CODES.M)
    fun requestPermissionsCompat(permissions: Array<String>, requestCode: Int) {
        // On older versions no request is made and no result callback follows, so callers should
        // check hasPermission before waiting for a result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, requestCode)
        }
    }

    override fun openMplActivity(
        request: MplTokenResponse?,
        paymentUrlResponse: GatewayResponse,
        invoiceRequest: DebitCard?,
        defaultCard: DebitCard?,
        paymentWith: String?
    ) {
        val activity = baseActivity
        activity?.openMplActivity(request, paymentUrlResponse, invoiceRequest, defaultCard, paymentWith)

    }

    override fun showStatus(
            url: String,
            status: Boolean
    ) {
        val activity = baseActivity
        activity?.showStatus(url, status)
    }

    /**
     * Read here only by onWalletPayment; it must be set from outside for wallet payment to do
     * anything.
     */
    var paymentHandler: TransferContract<*>? = null

    @SuppressLint("HardwareIds")
    fun getDeviceId(): String? {
        // Null while no activity is attached.
        val activity = baseActivity ?: return null
        return activity.deviceId
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        logInfo("NAVIGATION TEST, onAttach " + javaClass.simpleName)

        // Any other host leaves baseActivity null, which turns every forwarding method into a
        // no-op.
        if (context is BaseActivity) {
            baseActivity = context
            // Runs on every attach, including when the fragment is attached again after a detach.
            baseActivity!!.onCleared()
        }
    }

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException, and
     * onResume relies on it.
     */
    lateinit var mFirebaseAnalytics: FirebaseAnalytics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logInfo("NAVIGATION TEST, onCreate " + javaClass.simpleName)

        setHasOptionsMenu(false)
        // requireContext cannot fail here, because onCreate always follows onAttach.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        logInfo(
            "NAVIGATION TEST, onViewCreated " + javaClass.simpleName + " saved Instance is null? " + (savedInstanceState == null)
        )
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
    }

    override fun onResume() {
        super.onResume()
        logInfo("NAVIGATION TEST, onResume " + javaClass.simpleName)

        // The shared bundle and map are emptied on every resume so entries from an earlier screen
        // event do not carry over. Each then holds one entry, the concrete subclass's simple name;
        // for a subclass ProfileFragment, SCREEN_CLASS is "ProfileFragment".
        bundle.clear()
        params.clear()
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, javaClass.simpleName)
        params[FirebaseAnalytics.Param.SCREEN_CLASS] = javaClass.simpleName

        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
        // Sends the same screen class to a second tracker under a fixed event name.
        ir.dorravo.EventTracking.trackEvent("sratl", params)
    }

    override fun onPause() {
        super.onPause()
        logInfo("NAVIGATION TEST, onPause " + javaClass.simpleName)

    }

    override fun onDestroyView() {
        super.onDestroyView()
        logInfo("NAVIGATION TEST, onDestroyView " + javaClass.simpleName)
    }

    override fun onDetach() {
        // Cleared before super so that no later callback reaches a detached activity.
        baseActivity = null
        super.onDetach()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Reused for every screen-view event of this fragment instance and rebuilt in onResume; public
     * and mutable, so outside changes are overwritten on the next resume.
     */
    var bundle = Bundle()
    var params = HashMap<String, String>()

    override fun hideLoading() {
        val activity = baseActivity
        activity?.hideLoading()
    }

    /**
     * Also called by showProgress2 before it shows the progress.
     */
    override fun hideView() {
        val activity = baseActivity
        activity?.hideView()
    }

    override fun finishView() {
        val activity = baseActivity
        activity?.finishView()
    }

    /**
     * Acts on the host activity's finish, not on this fragment alone.
     */
    override fun finish() {
        val activity = baseActivity
        activity?.finish()
    }

    companion object


}
