package ir.mimelin.android.ui.base.view

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import bill.BillMobileInfoRequest
import billing.BillInfo
import app.bottomsheet.BottomSheetRowModel
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import app.fragment.TransactionView
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.MobileTopUpTransactionRequest
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.ui.auth.self.view.AuthActivity
import ir.mimelin.android.ui.landing.view.LandingActivity
import ir.mimelin.android.ui.useful.PurchaseDetailBottomSheet
import ir.mimelin.android.ui.wallet.credit.AddCreditBottomSheet
import app.network.mpl.MplTokenResponse
import app.model.payment.GatewayResponse
import app.model.payment.TitledItem
import app.presenter.TransferContract
import setting.SettingModel
import app.sheets.TransactionDialog
import app.sheets.TransactionResultHelper
import app.shop.model.ProductReserveRequest
import app.util.AppHelper
import util.buildSpannedText
import util.logInfo
import util.setLightNavigationBar
import util.setLightStatusBar
import util.setNavigationBarColor
import util.setStatusBarColor

abstract class BaseActivity : AppCompatActivity(),
    TransactionView,
    PurchaseDetailBottomSheet.PaymentActionListener,
    TransactionResultHelper.ActionListener,
    TransactionDialog.ActionListener {
  var toast: Toast? = null
  var snackbar: Snackbar? = null
  var transaction: Transaction? = null
  var paymentInfo: GatewayResponse? = null
  var presenter: TransferContract<*>? = null
  var paymentHandler: BillInfo? = null
  var pendingRequest: TitledItem? = null
  var appSetting: SettingModel? = null
  var needsFetch = false
  var errorMessage: String = ""
  var connectivityManager: ConnectivityManager? = null
  lateinit var analytics: FirebaseAnalytics
  var mplRequest: MplTokenResponse? = null

  /**
   * Shows the details of a transaction in a result sheet
   */
  fun showTransactionDetails(transaction: Transaction?) {
    // Unlike the receipt, this still shows a sheet when transaction is null, with every row value
    // null.
    TransactionResultHelper(this)
        .setTransaction(transaction)
        .setShowButton(true)
        .setActionListener(this)
        .addPurchaseItem(
            BottomSheetRowModel(
                title = getString(R.string.transaction_order_id_title),
                value = transaction?.orderId
            )
        )
        .addPurchaseItem(
            BottomSheetRowModel(
                title = getString(R.string.transaction_status_title),
                value = transaction?.status
            )
        )
        .addPurchaseItem(
            BottomSheetRowModel(
                title = getString(R.string.transaction_invoice_title),
                value = transaction?.invoiceNumber,
                isIdentifier = true
            )
        )
        .addPurchaseItem(
            BottomSheetRowModel(
                title = getString(R.string.transaction_purchase_tag),
                value = transaction?.purchaseInfo?.tag,
                isIdentifier = true
            )
        )
        .addPurchaseItem(
            BottomSheetRowModel(
                title = getString(R.string.transaction_price),
                isBottomPrice = true,
                priceBottomText = transaction?.amount?.buildSpannedText()
            )
        )
        .show()
  }

  open fun showTransactionReceipt(transaction: Transaction?) {
    // A null transaction shows nothing.
    transaction?.let {
      TransactionResultHelper(this)
          .setTransaction(transaction)
          .setActionListener(this)
          .setShowButton(true)
          .setShowShareButton(true)
          .setShowCloseButton(false)
          .addPurchaseItem(
              BottomSheetRowModel(
                  title = getString(R.string.transaction_order_id_title),
                  value = transaction.orderId
              )
          )
          .addPurchaseItem(
              BottomSheetRowModel(
                  title = getString(R.string.address),
                  value = transaction.order?.receiver?.address
              )
          )
          .addPurchaseItem(
              BottomSheetRowModel(
                  title = getString(R.string.mobile),
                  value = transaction.order?.receiver?.mobile
              )
          )
          .addPurchaseItem(
              BottomSheetRowModel(
                  title = getString(R.string.transaction_status_title),
                  value = transaction.status
              )
          )
          .addPurchaseItem(
              BottomSheetRowModel(
                  title = getString(R.string.transaction_invoice_title),
                  value = transaction.invoiceNumber,
                  isIdentifier = true
              )
          )
          .addPurchaseItem(
              BottomSheetRowModel(
                  title = getString(R.string.transaction_purchase_tag),
                  value = transaction.purchaseInfo?.tag,
                  isIdentifier = true
              )
          )
          .addPurchaseItem(
              BottomSheetRowModel(
                  title = getString(R.string.order_amount),
                  isBottomPrice = true,
                  priceBottomText = transaction.amount?.buildSpannedText()
              )
          )
          .show()
    }
  }

  /**
   * The confirmation invoice for TopUp
   */
  override fun showTopUpRequest(
      request: MobileTopUpTransactionRequest,
      result: GatewayResponse?,
      setting: SettingModel
  ) {
    logInfo("${BaseActivity::class.java.name} showTopUpInvoice")
    // These fields outlive the sheet: onResume refetches only while both pendingRequest and
    // paymentInfo are set.
    pendingRequest = request
    paymentInfo = result
    appSetting = setting
    // When credit payment is enabled and the gateway says this request can be paid from credit,
    // sufficient credit skips the sheet and pays from the wallet at once. Insufficient credit only
    // shows a toast and falls through to the sheet.
    if (setting.isCreditPaymentEnabled && result != null && result.getData()?.isPayableViaCredit == true) {
      if (result.getData()?.isSufficientCredit == true) {
        onWalletPayment()
        return
      } else {
        showToastRes(R.string.message_insufficient_credit)
      }
    }
    PurchaseDetailBottomSheet(this)
        .setActionListener(this)
        .setTitle(request.title)
        .setPayable(result?.getData()?.isPayableViaCredit == true)
        .setPaymentInfo(result = result, isLoading = presenter?.isLoading() == true)
        .setCredit(
            isSufficient = result?.getData()?.isSufficientCredit ?: true,
            credit = result?.getData()?.credit ?: "",
            increaseTo = result?.getData()?.creditNeedsToIncrease ?: ""
        )
        .apply {
          if (request.isDirect) {
            addModel(
                BottomSheetRowModel(
                    title = getString(R.string.phone_number),
                    value = request.mobile?.phone
                )
            )
                .addModel(
                    BottomSheetRowModel(
                        title = getString(R.string.charge_price),
                        isBottomPrice = true,
                        priceBottomText = result?.getData()?.price?.let {
                          ((it.toInt() / 10).toString()).buildSpannedText()
                        }
                    )
                )
                .addModel(
                    BottomSheetRowModel(
                        title = getString(R.string.shipping_type),
                        value = request.transportStatus()
                    )
                )
          } else {
            addModel(
                BottomSheetRowModel(
                    title = getString(R.string.charge_price),
                    isBottomPrice = true,
                    priceBottomText = result?.getData()?.price?.let {
                      ((it.toInt() / 10).toString())
                          .buildSpannedText()
                    }
                )
            )
          }
        }
        .show()
  }

  /**
   * The confirmation invoice for Bill Payment
   */
  override fun showPaymentDetail(
      request: BillMobileInfoRequest,
      info: BillInfo?,
      result: GatewayResponse?,
      setting: SettingModel
  ) {
    paymentInfo = result
    pendingRequest = request
    paymentHandler = info
    appSetting = setting
    PurchaseDetailBottomSheet(this)
        .setActionListener(this)
        .setTitle(request.title)
        .setPaymentInfo(result = result, isLoading = presenter?.isLoading() == true)
        .setPayable(result?.getData()?.isPayableViaCredit ?: false)
        .setCredit(
            isSufficient = result?.getData()?.isSufficientCredit ?: true,
            credit = result?.getData()?.credit ?: "",
            increaseTo = result?.getData()?.creditNeedsToIncrease ?: ""
        )
        .addModel(
            BottomSheetRowModel(
                title = getString(R.string.price),
                isBottomPrice = true,
                priceBottomText = paymentHandler?.amount?.toInt()?.toString()?.buildSpannedText()
            )
        )
        .addModel(
            BottomSheetRowModel(
                title = getString(R.string.phone_number),
                value = request.phone
            )
        )
        .apply {
          // The shipping type row is added only when the entered number is a mobile phone.
          if (AppHelper.isMobilePhone(request.phone)) {
            addModel(
                BottomSheetRowModel(
                    title = getString(R.string.shipping_type),
                    value = request.transportStatus()
                )
            )
          }
        }
        .show()
  }

  override fun showWarning(message: String) {
    showSnackbar(message)
  }

  open fun showPaymentResult(request: ProductReserveRequest, result: GatewayResponse) {
    paymentInfo = result
    if (result.isSuccess) {
      PurchaseDetailBottomSheet(this)
          .setActionListener(this)
          .setTitle("پیش فاکتور خرید کالا")
          .setCancellable(true)
          .setPaymentInfo(result = result, isLoading = presenter?.isLoading() == true)
          .setPayable(result.getData()?.isPayableViaCredit == true)
          .setCredit(
              isSufficient = result.getData()?.isSufficientCredit ?: true,
              credit = result.getData()?.credit ?: "",
              increaseTo = result.getData()?.creditNeedsToIncrease ?: ""
          )
          .addModel(
              BottomSheetRowModel(
                  title = getString(R.string.transaction_price),
                  isBottomPrice = true,
                  priceBottomText = result.getData()?.price?.let {
                    ((it.toInt() / 10).toString()).buildSpannedText()
                  }
              )
          )
          .addModel(
              BottomSheetRowModel(
                  title = getString(R.string.transaction_delivery),
                  isBottomPrice = true,
                  priceBottomText = result.getData()?.shippingCost?.let {
                    (it / 10).toString().buildSpannedText()
                  }
              )
          )
          .show()
    } else {
      // A failed result with no description shows nothing.
      result.description?.let {
        showMessage3(it)
      }
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    logInfo("${BaseActivity::class.java.name} onActivityResult $resultCode ${requestCode == 1}")
    super.onActivityResult(requestCode, resultCode, data)
      // Request code 1 is the MPL flow. It goes on to confirmation only when both the result
      // intent and the stored MPL token are present; otherwise a failure message is shown.
      if (requestCode == 1) {
      if (data != null && mplRequest != null) {
        handleMplIntentResponse(resultCode, data)
        presenter?.showConfirmation(paymentInfo, mplRequest)
      } else {
        showMessageRes(R.string.failed_mpl_request)
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // These calls run before super.onCreate. Window features must be requested before any content
    // is set, and the other settings are applied before the delegate and views are created.
    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    setEnglishLocale()
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
    }
    try {
      AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    } catch (ignore: Exception) {
    }
    // LandingActivity keeps its own bar colors; every other screen gets white status and
    // navigation bars.
    if (this !is LandingActivity) {
      setStatusBarColor(ContextCompat.getColor(this, R.color.white))
      setNavigationBarColor(ContextCompat.getColor(this, R.color.white))
      setLightStatusBar(false)
      setLightNavigationBar(false)
    }
    if (this is AuthActivity) {
    }
    super.onCreate(savedInstanceState)
    // Layout is always left-to-right, whatever the locale.
    window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
    // The keyboard starts hidden, and the window resizes when it opens.
    window.setSoftInputMode(
        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
            or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
    )
    analytics = FirebaseAnalytics.getInstance(this)
    connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
  }

  override fun onDestroy() {
    if (toast != null)
      // The toast is cancelled 3000 ms after destroy, and only if one was shown.
      Handler().postDelayed({ cancelToast(this) }, 3000)
    super.onDestroy()
  }

  override fun onPause() {
    super.onPause()
    try {
      // This undoes the registration made in onResume. Unregistering a callback that is not
      // registered throws, which is swallowed here.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && networkCallback != null)
        connectivityManager?.unregisterNetworkCallback(networkCallback!!)
    } catch (ignore: Exception) {
    }
    // Any view shown by this screen is hidden whenever the screen pauses.
    hideView()
  }

  override fun onPostCreate(savedInstanceState: Bundle?) {
    super.onPostCreate(savedInstanceState)
  }

  override fun onRequestPermissionsResult(
      requestCode: Int,
      permissions: Array<String>,
      grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)

    // Both codes are matched by request code and by the first requested permission only. An empty
    // permissions array, which can come from a cancelled request, matches neither.
    if (requestCode == STORAGE_AUTHORIZATION
        && permissions.isNotEmpty()
        && permissions[0] == Manifest.permission.WRITE_EXTERNAL_STORAGE
    ) {
      onDownload(transaction)
    }

    if (requestCode == DOWNLOAD_AUTHORIZATION
        && permissions.isNotEmpty()
        && permissions[0] == Manifest.permission.WRITE_EXTERNAL_STORAGE
    ) {
      downloadFile(errorMessage)
    }
  }

  override fun onResume() {
    logInfo("${BaseActivity::class.java.name} onResume $needsFetch , ${pendingRequest != null} , ${paymentInfo != null}")
    super.onResume()
    // The transaction is fetched once after returning from payment, and the flag is cleared so
    // later resumes do not refetch. A missing identifier is sent as an empty string.
    if (needsFetch && pendingRequest != null && paymentInfo != null) {
      logInfo("${BaseActivity::class.java.name} fetch transaction ${presenter != null}")
      presenter?.fetchTransaction(paymentInfo?.getData()?.identifier ?: "")
      needsFetch = false
    }
    // Registration needs API 24; the callback is re-registered on every resume and removed in
    // onPause.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && networkCallback != null)
      connectivityManager?.registerDefaultNetworkCallback(networkCallback!!)
  }

  override fun onStart() {
    // Exceptions thrown by super.onStart are swallowed, and startup continues.
    try {
      super.onStart()
    } catch (ignore: Exception) {
    }
  }

  override fun onCreditIncrease(creditNeedsToIncrease: String) {
    AddCreditBottomSheet(this)
        .apply {
          setCurrentCredit(creditNeedsToIncrease)
          // Finishing the credit flow hides this screen's view.
          setActionDoneListener { this@BaseActivity.hideView() }
          setOnPayClickListener(
              CreditSubmitAction(
                  addCreditBottomSheet = this,
                  context = this@BaseActivity
              )
          )
          showDialog()
        }
  }

  interface OnActionListener {
    fun onAction()
  }

  companion object {
    /**
     * These request codes must stay distinct from 1, which onActivityResult reserves for MPL.
     */
    const val STORAGE_AUTHORIZATION = 10001
    const val DOWNLOAD_AUTHORIZATION = 10002
  }
}
