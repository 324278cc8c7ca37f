/*
 * Serves as the shared activity base that a presenter drives through the view callbacks here. An
 * invoice method stores pendingRequest, paymentInfo and appSetting, then may pay from credit or
 * opens a purchase sheet with this activity as listener; the chosen payment route reports back
 * through the presenter, and showReceipt picks a result sheet by transaction kind. Retry, repeat
 * and the MPG callbacks read those fields later, so they must be set before a sheet opens.
 * Permission requests park their input in transaction or errorMessage until
 * onRequestPermissionsResult replays the call; onResume and onPause add and remove the network
 * callback.
 */
package ir.mimelin.android.ui.base.view

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.app.Dialog
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.Network
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.LocaleList
import android.os.Looper
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.MutableLiveData
import androidx.navigation.findNavController
import app.binding.ThreeButtonsBinding
import app.bottomsheet.BottomSheetRowModel
import app.evrato.myticket.MyTicketFragmentDirections
import app.fragment.TransactionView
import app.model.UserPhoneNumber
import app.model.account.UserInfoResponse
import app.model.payment.CharityTransactionRequest
import app.model.payment.GatewayResponse
import app.model.payment.IncreaseCreditItem
import app.model.payment.NetPackageTransactionRequest
import app.model.payment.PelvoLorValidateBody
import app.model.payment.TitledItem
import app.model.payment.WithdrawalResponse
import app.model.search.FlightBookingRequest
import app.model.search.FlightInfo
import app.model.search.RefundUrlResponse
import app.network.CodeCatalog
import app.network.mpl.MplTokenResponse
import app.payment2.PelvoLorBillPayment
import app.payment2.PelvoLorMoneyTransferPayment
import app.payment2.PelvoLorPayment
import app.payment2.PelvoLorRecipt as PelvoLorReceipt
import app.payment2.PelvoLorReceiptField
import app.presenter.TransferContract
import app.sheets.DoneBottomSheetBuilder
import app.sheets.ItemListSheet
import app.sheets.SimpleBottomSheetBuilder
import app.sheets.TransactionBottomSheet
import app.sheets.TransactionDialog
import app.sheets.TransactionResultHelper
import app.shop.model.ProductReserveRequest
import app.util.AppHelper
import app.util.FontUtils
import app.util.logInfo
import app.util.toSpannable
import bill.BillMobileInfoRequest
import bill.BillTransactionRequest
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.pelvolor.mpg.core.MPG
import com.pelvolor.mpg.core.MPGConfig
import com.pelvolor.mpg.core.domain.callbacks.BillPaymentCallback
import com.pelvolor.mpg.core.domain.callbacks.PaymentCallback
import com.pelvolor.mpg.core.domain.callbacks.TransferCallback
import com.pelvolor.mpg.core.domain.receipt.BillPayment
import com.pelvolor.mpg.core.domain.receipt.Payment
import com.pelvolor.mpg.core.domain.receipt.Receipt
import com.pelvolor.mpg.core.domain.receipt.Transfer
import com.top.lib.mpl.view.CardToCardInitiator
import com.top.lib.mpl.view.PaymentInitiator
import app.util.buildDialog
import app.util.getTimestamp
import app.util.toPriceSpannable
import databinding.RoleDialogBinding
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.R.string
import ir.mimelin.android.data.database.repository.debitcard.DebitCard
import ir.mimelin.android.data.model.api.transaction.MobileTopUpTransactionRequest
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.data.model.api.transaction.WithdrawalRequest
import ir.mimelin.android.helper.MobileOperator
import ir.mimelin.android.helper.TripType
import ir.mimelin.android.ui.auth.self.view.AuthActivity
import ir.mimelin.android.ui.evrato.bill.add_bill.AddBillActivity
import ir.mimelin.android.ui.evrato.flight.refund.RefundActivity
import ir.mimelin.android.ui.income.tabs.earn_income.self.view.EarnIncomeFragment
import ir.mimelin.android.ui.landing.view.LandingActivity
import ir.mimelin.android.ui.profile.sections.identityVerification.self.view.IdentityVerificationActivity
import ir.mimelin.android.ui.shop.self.ShopActivity
import ir.mimelin.android.ui.useful.FlightPurchaseDetailBottomSheet
import ir.mimelin.android.ui.useful.PurchaseDetailBottomSheet
import ir.mimelin.android.ui.wallet.credit.AddCreditBottomSheet
import ir.mimelin.android.ui.widgets.StackWidgetDestCardProvider
import ir.mimelin.android.ui.widgets.StackWidgetOriginCardProvider
import ir.mimelin.android.ui.widgets.WidgetQuickAccessProvider
import ir.mimelin.android.utils.getColorCompat
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.jvm.internal.Ref
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Random
import java.util.TimeZone
import app.util.openUrl
import org.jetbrains.anko.intentFor
import app.settings.SettingModel
import response.BillInfo
import response.BillResponse
import util.ConnectionChecker
import app.util.buildSpannable
import app.util.buildSpannedText
import app.util.createAlertDialog
import app.util.formatText
import app.util.formatTextWithSize
import app.util.setLightNavigationBar
import app.util.setLightStatusBar
import app.util.setNavigationBarColor2
import app.util.setStatusBarColor3
import app.util.currentTime
import app.util.formatPrice
import app.util.formatPriceWithColors
import app.util.toAmountSpannable

/**
 * Base for activities that show invoices, MPG transfers, downloads and transaction results. It
 * keeps the pending payment state that these flows share.
 *
 * Base for screens that run the payment flows; it holds the pending request and gateway response
 * so that sheet and dialog callbacks can act on them later.
 *
 * Base screen for the app's activities. It routes the presenter's message calls to a snackbar and
 * builds the transaction-detail bottom sheets for each transaction kind.
 *
 * Implements the transaction-sheet listener interfaces so the activity can pass itself as a
 * listener, as showTransactionDetails does with setButtonListener(this).
 */
@Suppress("DEPRECATION", "MemberVisibilityCanBePrivate")
@SuppressLint("Registered")
abstract class BaseActivity : AppCompatActivity(),
    TransactionView,
    PurchaseDetailBottomSheet.PaymentActionListener,
    TransactionResultHelper.ActionListener,
    TransactionDialog.ActionListener {


    companion object {
        /**
         * Request code that onRequestPermissionsResult maps back to onDownload(transaction).
         * onDownload passes the same value as the literal 10001, so the two must change together.
         */
        const val STORAGE_AUTHORIZATION = 10001
        /**
         * Matched in onRequestPermissionsResult to replay downloadFile(errorMessage). It holds the
         * same value as REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE_1, which
         * downloadFile(identifier) sends, and that equality is what links the request to its
         * result.
         */
        const val DOWNLOAD_AUTHORIZATION = 10002
        /**
         * Must stay equal to DOWNLOAD_AUTHORIZATION; a different value would leave a granted
         * permission with no follow-up download.
         */
        private const val REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE_1 = 10002
        /**
         * Extra key and value that dismissLoading puts on the AuthActivity intent.
         */
        private const val KEY_EXTRA_PAGE_ACTION = "extra_page_action"
        private const val ACTION_SHOW_SPLASH_SLIDER = 2
    }

    // Invoked when the action of a shown snackbar is clicked.
    interface SnackbarActionListener {
        fun onAction()
    }

    /**
     * Action hook for showSnackbar; onAction runs when the snackbar's link text is tapped, which
     * is wired only when a non-zero action text resource is passed as well.
     */
    interface Callback {
        fun onAction()
    }

    interface OnActionListener {
        fun onAction()
    }

    /**
     * Balance callback stored by showBalance. It is passed back with a BillTransactionRequest when
     * onRetry, onRepeat or handleShortcut resend a bill, and its typeTitle and text fill the bill
     * invoice sheet.
     */
    var paymentListener: BillResponse.BalanceCallback? = null
    /**
     * Bill info stored by showPaymentDetail; onRetry passes it with a BillMobileInfoRequest to the
     * presenter, and its price fills that invoice's price row.
     */
    var paymentHandler: BillInfo? = null
    /**
     * Gateway response of the invoice on screen. Payment buttons, the MPG callbacks and onResume
     * read its identifier, price and gateway list, so each invoice method writes it before showing
     * a sheet.
     */
    var paymentInfo: GatewayResponse? = null
    /**
     * Holds the transaction whose ticket download waits for storage permission;
     * onRequestPermissionsResult hands it back to onDownload.
     */
    var transaction: Transaction? = null
    /**
     * Initialised in onCreate; showReceipt logs result events through it, so it must not be
     * reached before onCreate has run.
     */
    lateinit var analytics: FirebaseAnalytics
    var snackbar: Snackbar? = null
    var toast: Toast? = null
    /**
     * Blocking progress dialog from showProgress2. showProgress2 calls hideLoading before creating
     * a new one, so only the latest dialog is tracked here.
     */
    var loadingDialog: Dialog? = null
    /**
     * No-connection dialog built once by finishView and reused afterwards; the network callback
     * dismisses it when a network becomes available again.
     */
    var actionDialog: Dialog? = null
    var connectivityManager: ConnectivityManager? = null
    /**
     * Created only on API 24 and above, where registerDefaultNetworkCallback exists; below that it
     * is null and onResume and onPause skip registration. The callbacks arrive off the main
     * thread, so each one hops to the UI thread before touching dialogs.
     */
    var networkCallback: ConnectivityManager.NetworkCallback? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                runOnUiThread {
                    actionDialog?.dismiss()
                }
            }

            // Losing the default network shows the no-connection dialog through finishView.
            override fun onLost(network: Network) {
                super.onLost(network)
                runOnUiThread { finishView() }
            }
        }
        else null
    /**
     * Used by downloadFile(identifier) to park the identifier while storage permission is
     * requested; the DOWNLOAD_AUTHORIZATION result reads it back.
     */
    var errorMessage: String = ""
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Set just before a gateway URL is opened. onResume then asks the presenter about
     * paymentInfo's identifier once and clears it, so returning from the browser triggers a single
     * fetch.
     */
    var needsFetch = false
    /**
     * Settings from the last invoice call; opening a gateway uses its isPaymentEnabled to choose
     * between a custom tab and openUrl.
     */
    var appSetting: SettingModel? = null
    // flight fields
    private var flightInfo: FlightInfo? = null
    /**
     * Set when the user confirms a withdrawal in showPaymentDialog; showAlert passes it as the
     * success-state flag of its result sheet and then resets it to false.
     */
    var pendingRetry = false
    /**
     * Shared LiveData handed to the presenter by onDelete's confirmation, so the same instance is
     * reused across deletes.
     */
    val result by lazy { MutableLiveData<Pair<String, Boolean>>() }

    /**
     * Registered in a property initializer so it happens before the activity is started, which the
     * Activity Result API requires. A cancelled result is ignored without a message.
     */
    val paymentLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != Activity.RESULT_CANCELED) {
                // The callback reads mplRequest, paymentInfo and presenter when the result
                // arrives, not at registration, so openMplActivity must set them before launching.
                // Any code other than RESULT_CANCELED goes through handleMplIntentResponse and
                // then showConfirmation; codes outside 1 to 9, such as RESULT_OK, produce no
                // message there but still reach showConfirmation. A missing data intent or
                // mplRequest shows error_request_payment instead.
                val intentResponse = result.data
                if (intentResponse != null && mplRequest != null) {
                    handleMplIntentResponse(result.resultCode, intentResponse)
                    presenter?.showConfirmation(paymentInfo, mplRequest)
                } else {
                    showMessageRes(R.string.error_request_payment)
                }
            }
        }

    /**
     * Token response of the current card flow, set by openMplActivity and showCardInfo; both
     * result paths refuse to continue while it is null.
     */
    var mplRequest: MplTokenResponse? = null
    /**
     * Presenter of the hosting screen, assigned by subclasses. Every call goes through a safe
     * call, so a screen without one skips presenter work without error.
     */
    var presenter: TransferContract<*>? = null
    /**
     * Request behind the invoice on screen. Its runtime type decides which presenter call onRetry
     * and onRepeat make and whether showMessageDialog takes the bill route, so every invoice
     * method replaces it.
     */
    var pendingRequest: TitledItem? = null

    /**
     * Builds the airline-ticket result sheet: date, amount, reference and description rows first,
     * then flight rows. Outbound and return flights are read from itinerary.travels, and the first
     * and last flight of each list give origin, destination and date.
     */
    fun showTransactionDetails(transaction: Transaction) {
        TransactionResultHelper(this)
            .setTransaction(transaction)
            .setButtonListener(this)
            .setShowButton(true)
            .setUseDetailTitle(false)
            .setShowCloseButton(false)
            .apply {


                addPurchaseItem(
                    BottomSheetRowModel(
                        title = getString(R.string.BillActivity_resultTitle_date),
                        data = transaction.formattedDate()
                    )
                )
                addPurchaseItem(
                    BottomSheetRowModel(
                        title = getString(R.string.BillActivity_resultTitle_amount),
                        isSpannableTextView = true,
                        spannableStringBuilder = transaction.priceToman()?.buildSpannedText()
                    )
                )
                addPurchaseItem(
                    BottomSheetRowModel(
                        title = getString(R.string.BillActivity_resultTitle_ref),
                        data = transaction.internalTrackingNumber
                    )
                )
                addPurchaseItem(
                    BottomSheetRowModel(
                        title = getString(R.string.description),
                        isSpannableTextView = true,
                        spannableStringBuilder = transaction.persianDescription.toSpannable(),
                    )
                )

                // The itinerary path is walked with safe calls, so a missing level turns the later
                // rows into null data rather than stopping the sheet.
                var itinerary = transaction.details?.itinerary

                var travel = itinerary?.travels
                var leg = travel?.returnTravel
                var leg2 = travel?.departure
                var journey = leg2?.flights
                var journeyb = leg?.flights
                var first = journey?.firstOrNull()
                var firstBack = journeyb?.firstOrNull()


                // Without a non-empty return leg only the outbound flight is listed
                if (leg == null || journeyb?.isEmpty() == true) {


                    addPurchaseItem(
                        BottomSheetRowModel(
                            title = getString(R.string.flight_airline),
                            data = journey?.get(0)?.airLine?.name ?: "-",
                            leftIcon = R.drawable.email
                        )
                    )

                    journey?.get(0)?.flightNumber?.let {
                        addPurchaseItem(
                            BottomSheetRowModel(
                                title = getString(R.string.flight_number),
                                data = it,
                                leftIcon = R.drawable.email
                            )
                        )
                    }

                    addPurchaseItem(
                        BottomSheetRowModel(
                            title = getString(R.string.flight_origin),
                            data = first?.departure?.name,
                            leftIcon = R.drawable.email
                        )
                    )

                    // Destination is the arrival of the last outbound flight, so a connecting
                    // itinerary shows the final stop rather than the first flight's arrival.
                    addPurchaseItem(
                        BottomSheetRowModel(
                            title = getString(R.string.flight_destination),
                            data = journey?.last()?.arrival?.name,
                            leftIcon = R.drawable.email
                        )
                    )
                    addPurchaseItem(
                        BottomSheetRowModel(
                            title = getString(R.string.flight_date),
                            data = first?.departureDate,
                            leftIcon = R.drawable.email
                        )
                    )
                    // One passengers row is added per passenger, each with the same title.
                    itinerary?.passengers?.forEach {
                        addPurchaseItem(
                            BottomSheetRowModel(
                                title = getString(R.string.passengers),
                                data = it.fullName,
                                leftIcon = R.drawable.email
                            )
                        )
                    }
                } else {
                    // Round trip: outbound flight and passengers first, then the return flight
                    addPurchaseItem(
                        BottomSheetRowModel(
                            title = getString(R.string.departing_flight_airline),
                            data = first?.airLine?.name ?: "-",
                            leftIcon = R.drawable.email
                        )
                    )

                    first?.flightNumber?.let {
                        addPurchaseItem(
                            BottomSheetRowModel(
                                title = getString(R.string.departing_flight_number),
                                data = it,
                                leftIcon = R.drawable.email
                            )
                        )
                    }

                    addPurchaseItem(
                        BottomSheetRowModel(
                            title = getString(R.string.departing_flight_origin),
                            data = first?.departure?.name,
                            leftIcon = R.drawable.email
                        )
                    )

                    addPurchaseItem(
                        BottomSheetRowModel(
                            title = getString(R.string.departing_flight_destination),
                            data = journey?.last()?.arrival?.name,
                            leftIcon = R.drawable.email
                        )
                    )

                    addPurchaseItem(
                        BottomSheetRowModel(
                            title = getString(R.string.departing_flight_date),
                            data = first?.departureDate,
                            leftIcon = R.drawable.email
                        )
                    )

                    itinerary?.passengers?.forEach {
                        addPurchaseItem(
                            BottomSheetRowModel(
                                title = getString(R.string.passengers),
                                data = it.fullName,
                                leftIcon = R.drawable.email
                            )
                        )
                    }

                    // Return rows start with the date, then airline, number, origin and
                    // destination of the return list, using its first and last flights the same
                    // way as the outbound leg.
                    addPurchaseItem(
                        BottomSheetRowModel(
                            title = getString(R.string.returning_flight_date),
                            data = firstBack?.departureDate,
                            leftIcon = R.drawable.email
                        )
                    )

                    addPurchaseItem(
                        BottomSheetRowModel(
                            title = getString(R.string.returning_flight_airline),
                            data = firstBack?.airLine?.name ?: "-",
                            leftIcon = R.drawable.email
                        )
                    )

                    firstBack?.flightNumber?.let {
                        addPurchaseItem(
                            BottomSheetRowModel(
                                title = getString(R.string.returning_flight_number),
                                data = it,
                                leftIcon = R.drawable.email
                            )
                        )
                    }

                    addPurchaseItem(
                        BottomSheetRowModel(
                            title = getString(R.string.returning_flight_origin),
                            data = firstBack?.departure?.name,
                            leftIcon = R.drawable.email
                        )
                    )

                    addPurchaseItem(
                        BottomSheetRowModel(
                            title = getString(R.string.returning_flight_destination),
                            data = journeyb?.last()?.arrival?.name,
                            leftIcon = R.drawable.email
                        )
                    )



                }
            }.show()


    }

    /**
     * Stores the gateway response and token for the launcher callback, then opens the card-to-card
     * screen. The token extra defaults to an empty string. The amount extra is sent only when
     * amountText parses to a non-zero Int: "150000" sends 150000, while "0", "abc" or the
     * Int-overflowing "3000000000" all become 0 and omit the extra.
     */
    override fun openMplActivity(
        mplRequest: MplTokenResponse?,
        paymentUrlResponse: GatewayResponse,
        card: DebitCard?,
        destinationCard: DebitCard?,
        amountText: String?,
    ) {
        logInfo("MoneyTransferActivity , openMplActivity ")
        paymentInfo = paymentUrlResponse
        this.mplRequest = mplRequest
        val intent = Intent(this, CardToCardInitiator::class.java)
        intent.putExtra("Token", mplRequest?.data?.token ?: "")
        destinationCard?.let {
            intent.putExtra("destinationCard", it.cardNumber)
        }
        val amount = amountText?.toIntOrNull() ?: 0
        if (amount != 0) {
            intent.putExtra("amount", amount) // add amount
        }
        paymentLauncher.launch(intent)
    }

    /**
     * Called from onCreate before super.onCreate. It sets the JVM default locale, which formatting
     * calls without an explicit Locale use, and writes the English locale and layout direction
     * into the base context's configuration object.
     */
    fun setEnglishLocale() {
        val locale = Locale("en")
        Locale.setDefault(locale)
        val config = baseContext.resources.configuration
        config.setLocale(locale)
        config.setLayoutDirection(locale)
        baseContext.createConfigurationContext(config)
    }


    /**
     * Creates the pics folder under the app's external pictures directory and captures the view
     * into it. Because captureView runs the callback before returning, the finally block closes
     * whatever stream the callback left in out. Any failure, including a zero-sized view that
     * Bitmap.createBitmap rejects, shows view_error_saving. A null fileName becomes an empty
     * string.
     */
    open fun saveViewAsImage(
        view: View,
        fileName: String?,
    ) {
        val out = Ref.ObjectRef<FileOutputStream?>()
        try {
            val filePath = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "pics")
            filePath.mkdirs()
            // Writes the captured bitmap into the pictures folder and shares it
            captureView(view, BitmapSaveCallback(filePath, out, this, fileName ?: ""))
        } catch (e: Throwable) {
            e.printStackTrace()
            showMessageRes(R.string.view_error_saving)
        } finally {
            try {
                out.element?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Starts an MPG payment for the invoice. The SDK is configured with the API key and the user's
     * phone in 98 form: a stored "09120000000" loses its first digit and becomes "989120000000".
     * Pending bill requests take the bill route through payBill; anything else becomes a plain
     * payment for paymentInfo's price, or 0 when it is missing. Exceptions from configuration or
     * the payment call are reported as failureOnClientInit.
     */
    override fun showMessageDialog(
        invoiceNumber: String,
        apiKey: String,
        info: String,
    ) {
        try {
            val temp = presenter?.getBaseActivity()?.phone?.substring(1)
            val destination = "98$temp"
            val config = MPGConfig(this, apiKey, destination)
            config.setLogo(R.drawable.ic_logo_main)
            MPG.init(config);

            // A BillTransactionRequest carries its ids directly, while a BillMobileInfoRequest
            // carries them inside billInfo, so either id may be null on that route.
            if (pendingRequest is BillTransactionRequest) {
                val request = (pendingRequest as BillTransactionRequest)
                payBill(invoiceNumber, request.billId, request.paymentId)
            } else if (pendingRequest is BillMobileInfoRequest) {
                val billInfo = (pendingRequest as BillMobileInfoRequest).billInfo
                payBill(invoiceNumber, billInfo?.billId, billInfo?.paymentId)
            } else {
                MPG.newPayment(this,
                    invoiceNumber,
                    paymentInfo?.data?.price?.toLong() ?: 0L,
                    object : PaymentCallback {
                        // Each callback reports only when paymentInfo has an identifier; the
                        // progress dialog is shown first, then the presenter validates the outcome
                        // under that identifier.
                        override fun onCancel() {
                            paymentInfo?.data?.identifier?.let { identifier ->
                                showProgress2()
                                presenter?.validatePelvoLor(identifier = identifier,
                                    data = PelvoLorValidateBody(
                                        state = "cancel"))
                            }
                        }

                        // Left empty; the outcome is reported from onSuccess, onFailure and
                        // onCancel.
                        override fun onComplete(
                            success: Boolean,
                            receipt: Receipt<Payment>?,
                        ) {
                        }

                        // The failure receipt is copied field by field into PelvoLorReceipt, with
                        // terminal id and response code wrapped in PelvoLorReceiptField; a null
                        // receipt yields an all-null body marked failure.
                        override fun onFailure(receipt: Receipt<Payment>?) {
                            paymentInfo?.data?.identifier?.let { identifier ->
                                showProgress2()
                                presenter?.validatePelvoLor(identifier = identifier,
                                    data = PelvoLorValidateBody(
                                        mData = PelvoLorReceipt(extra = PelvoLorPayment(
                                            terminalId = PelvoLorReceiptField(
                                                value = receipt?.extra?.terminalId),
                                            respCode = PelvoLorReceiptField(
                                                value = receipt?.extra?.respCode)),
                                            amount = receipt?.amount,
                                            success = receipt?.status,
                                            httpCode = receipt?.httpCode,
                                            timestamp = receipt?.date,
                                            code = receipt?.code,
                                            message = receipt?.message,
                                            invoice = receipt?.invoice,
                                            rrn = receipt?.rrn,
                                            maskedPAN = receipt?.pan,
                                            token = receipt?.token),
                                        state = "failure"))
                            }
                        }

                        // The success receipt also travels in mData. Only state
                        // "success" and isSuccess = true tell it apart from a failure.
                        override fun onSuccess(receipt: Receipt<Payment>?) {
                            paymentInfo?.data?.identifier?.let { identifier ->
                                showProgress2()
                                presenter?.validatePelvoLor(identifier = identifier,
                                    data = PelvoLorValidateBody(
                                        mData = PelvoLorReceipt(extra = PelvoLorPayment(
                                            terminalId = PelvoLorReceiptField(
                                                value = receipt?.extra?.terminalId),
                                            respCode = PelvoLorReceiptField(
                                                value = receipt?.extra?.respCode)),
                                            amount = receipt?.amount,
                                            success = receipt?.status,
                                            httpCode = receipt?.httpCode,
                                            timestamp = receipt?.date,
                                            code = receipt?.code,
                                            message = receipt?.message,
                                            invoice = receipt?.invoice,
                                            rrn = receipt?.rrn,
                                            maskedPAN = receipt?.pan,
                                            token = receipt?.token),
                                        state = "success",
                                        isSuccess = true))
                            }
                        }
                    })
            }
        } catch (e: Exception) {
            // Init or payment-start failures are sent with the exception message, falling back to
            // localizedMessage, so the presenter still receives a result for the attempt.
            paymentInfo?.data?.identifier?.let { identifier ->
                showProgress2()
                presenter?.validatePelvoLor(identifier = identifier,
                    data = PelvoLorValidateBody(
                        state = "failureOnClientInit",
                        message = e.message ?: e.localizedMessage))
            }
            e.printStackTrace()
        }
    }

    /**
     * Top-up result sheet. Row order: status, then either the SIM number or the operator name and
     * SIM charge status, then date, plan type and amount. The operator name comes from
     * MobileOperator.ChargeType.fromCode, and an unknown code gives an empty string.
     */
    open fun showTransactionDetails2(transaction: Transaction?) {
        TransactionResultHelper(this)
            .setTransaction(transaction)
            .setButtonListener(this)
            .addPurchaseItem(BottomSheetRowModel(title = getString(R.string.title_txn_status),
                data = transaction?.state?.persian))
            .apply {
                // Only a present top-up with isEnabled false shows the SIM number; a null top-up
                // falls into the operator branch, where the rows carry empty or null data.
                if (transaction?.details?.topUp != null && transaction.details?.topUp?.isEnabled == false) {
                    addPurchaseItem(BottomSheetRowModel(title = getString(R.string.mobile_phone),
                        data = if (transaction != null) transaction.details?.topUp?.simcardNumber else ""))
                } else {
                    addPurchaseItem(BottomSheetRowModel(title = getString(R.string.mobile_operator),
                        data = MobileOperator.ChargeType.fromCode(transaction?.details?.topUp?.operator)?.chargeNameFa?.let {
                            Base.getInstance().getString(
                                it)
                        }.orEmpty()))
                    addPurchaseItem(BottomSheetRowModel(title = getString(R.string.sim_card_charge),
                        data = transaction?.details?.topUp?.status))
                }
            }.apply { addPurchaseItem(BottomSheetRowModel(title = getString(R.string.wallet_operator_txn_date), data = transaction?.formattedDate(), leftIcon = R.drawable.ic_clock,)) }
            .addPurchaseItem(BottomSheetRowModel(title = getString(R.string.plan_type),
                data = transaction?.statusText()))
            .addPurchaseItem(BottomSheetRowModel(title = getString(R.string.txn_amount_title),
                isSpannableTextView = true,
                spannableStringBuilder = transaction?.priceToman()?.toSpannable()))
            .show()
    }

    /**
     * Wallet route: hands paymentInfo to the presenter's showTransferForm. The invoice methods
     * also call it directly when auto-pay from credit applies, skipping the sheet.
     */
    override fun onWalletPayment() {
        logInfo("ir.mimelin.android.ui.base.view.BaseActivity onPayWithCreditClick")
        presenter?.showTransferForm(paymentInfo)

    }

    /**
     * Withdrawal confirmation. pendingRequest is set first so the sheet title and any later
     * onRetry use this request; tapping the row marks pendingRetry so a following showAlert shows
     * its success state.
     */
    open fun showPaymentDialog(request: WithdrawalRequest) {
        pendingRequest = request
        SimpleBottomSheetBuilder(this)
            .setOnButtonClick(object : SimpleBottomSheetBuilder.OnButtonClickListener {
                override fun onRowClick() {
                    pendingRetry = true
                    presenter?.showTransactionReceipt(request)
                }
            })
            .setTitle(pendingRequest?.title)
            .addItem(BottomSheetRowModel(
                getString(R.string.account_holder),
                data = request.account?.getFullName(),
                leftIcon = R.drawable.ic_clock))
            .addItem(BottomSheetRowModel(
                getString(R.string.account_iban),
                data = request.account?.iban,
                leftIcon = R.drawable.ic_clock))
            .addItem(BottomSheetRowModel(
                getString(R.string.account_bank),
                data = request.account?.bankNameFa,
                leftIcon = R.drawable.ic_clock))
            .addItem(BottomSheetRowModel(
                getString(R.string.txn_amount_title),
                isSpannableTextView = true,
                spannableStringBuilder = request.let {
                    it.amountToman().toInt().toString().toSpannable()
                }))
            .show()
    }

    /**
     * Opens identity verification on top of the current screen, which stays in the back stack.
     */
    override fun onAuthorize() {
        startActivity(IdentityVerificationActivity::class.java.let {
            Intent(this, it)
        })
    }

    /**
     * In-app card route. Without a gateway identifier it stops with m_purchase_internal_error;
     * otherwise it sends paymentInfo with the device id, which deviceId recomputes through
     * fetchDeviceId on each read.
     */
    override fun onCreditPayment() {
        logInfo("ir.mimelin.android.ui.base.view.BaseActivity onInAppPayingClick")
        if (paymentInfo?.data?.identifier == null) {
            showMessageRes(R.string.m_purchase_internal_error)
            return
        }
        presenter?.submitCardNumber(paymentInfo, deviceId)
    }

    /**
     * Replays a saved shortcut by kind. Top-up and internet-package requests take the shortcut's
     * priceRial before sending; a bill is resent only when its request can be built, reusing
     * paymentListener; kinds other than these four do nothing.
     */
    open fun handleShortcut(shortcut: Transaction) {
        if (shortcut.isTopUp) {
            val topUpRequest = shortcut.details?.topUp?.toRequest()
            topUpRequest?.priceRial = shortcut.priceRial
            presenter?.sendMobileTopUp(topUpRequest)
        } else if (shortcut.isMobileInternetPackage) {
            val request = shortcut.details?.mobilePackage?.toRequest()
            request?.priceRial = shortcut.priceRial
            presenter?.showCardInfo(request)
        } else if (shortcut.isBill) {
            val request = shortcut.details?.bill?.toRequest()
            request?.let { presenter?.loadCardBalance(it, paymentListener) }
        } else if (shortcut.isAddCredit) {
            // Throws NullPointerException when the shortcut has no priceToman().
            val request = IncreaseCreditItem().apply { value = shortcut.priceToman()!! }
            presenter?.showPaymentError(request)
        }
    }

    /**
     * Add-credit invoice. The three fields are stored before the sheet is built, so its buttons
     * and onRetry see this request. Payability uses payableViaIksMpg, and a missing credit flag
     * counts as sufficient. The cast back to IncreaseCreditItem holds because pendingRequest was
     * just set to request.
     */
    override fun showTransactionResult(request: IncreaseCreditItem, gatewayResponse: GatewayResponse?, setting: SettingModel) {
        logInfo("ir.mimelin.android.ui.base.view.BaseActivity showAddCreditInvoice")
        this.pendingRequest = request
        this.paymentInfo = gatewayResponse
        this.appSetting = setting
        PurchaseDetailBottomSheet(this)
                .setActionListener(this)
                .setTitle(request.title)
                .setCancellable(true)
                .setPaymentInfo(gatewayResponse, presenter?.isLoading() ?: false)
                .setPayable(gatewayResponse?.data?.payableViaIksMpg ?: false)
                .setCredit(gatewayResponse?.data?.isSufficientCredit ?: true, gatewayResponse?.data?.credit
                        ?: "", gatewayResponse?.data?.creditNeedsToIncrease ?: "")
                .addModel(BottomSheetRowModel(getString(R.string.payable_amount),
                        isSpannableTextView = true,
                        spannableStringBuilder = (pendingRequest as IncreaseCreditItem).value.toAmountSpannable()))
                .show()
    }

    /**
     * Opens AddBillActivity prefilled from the bill details. Nothing starts when the transaction
     * is null or has no bill type. The billId extra carries the phone when one is present and the
     * bill id otherwise, so a bill that has both sends the phone.
     */
    override fun onSaveBill(transaction: Transaction?) {
        val intent = Intent(this, AddBillActivity::class.java)
        var type = ""
        var barcode = ""
        var billId = ""
        var phone = ""
        if (transaction != null) {
            type = transaction.details?.bill?.billType ?: ""
            barcode = transaction.details?.bill?.carBarcode ?: ""
            billId = transaction.details?.bill?.billId ?: ""
            phone = transaction.details?.bill?.phone ?: ""
        }
        if (type != "") {
            intent.putExtra("type", type)
            intent.putExtra("barcode", barcode)
            if (phone != "") {
                intent.putExtra("billId", phone)
            } else {
                intent.putExtra("billId", billId)
            }
            startActivity(intent)
        }
    }

    /**
     * MPG card-to-card transfer. Unlike showMessageDialog, results go out under the identifier
     * parameter with no paymentInfo check. Inquiry results are sent with isManual false and
     * showResult true; a transfer failure uses isSuccessfulTransaction null, isManual true and
     * showResult false; a transfer success sets isSuccessfulTransaction to true.
     */
    override fun showConfirmDialog(invoiceNumber: String, apiKey: String, identifier: String, info: String) {
        try {
            val phone = "98" + presenter?.getBaseActivity()?.phone?.substring(1)
            val mpgConfig = MPGConfig(this, apiKey, phone)
            mpgConfig.setLogo(R.drawable.logo_only)
            MPG.init(mpgConfig)
            MPG.newTransfer(this, invoiceNumber, object : TransferCallback {
                override fun onCancel() {
                    showProgress2()
                    presenter?.validatePelvoLor(identifier, PelvoLorValidateBody(null, "cancel", null, null))
                }

                override fun onInquiryFailure(receipt: Receipt<Transfer>) {
                    reportMoneyTransferResult(
                            "inquiryFailure",
                            receipt,
                            identifier,
                            null,
                            false,
                            true
                    )
                }

                override fun onInquirySuccess(receipt: Receipt<Transfer>) {
                    reportMoneyTransferResult(
                            "inquirySuccess",
                            receipt,
                            identifier,
                            null,
                            false,
                            true
                    )
                }

                override fun onTransferFailure(receipt: Receipt<Transfer>) {
                    reportMoneyTransferResult(
                            "transferFailure",
                            receipt,
                            identifier
                    )
                }

                override fun onTransferSuccess(receipt: Receipt<Transfer>) {
                    reportMoneyTransferResult(
                            "transferSuccess",
                            receipt,
                            identifier,
                            true
                    )
                }

                override fun onComplete(success: Boolean, receipt: Receipt<Transfer>) {
                }
            })
        } catch (e: Exception) {
            // Reported under this transfer's identifier parameter.
            identifier.let {
                showProgress2()
                presenter?.validatePelvoLor(it, PelvoLorValidateBody(null, "failureOnClientInit", null, e.message ?: e.localizedMessage))
            }
            e.printStackTrace()
        }
    }

    /**
     * Downloads the PDF at url into the public Downloads folder as mehr-dana.pdf, titled with the
     * signup-form string; a null url shows error_in_fetch_data instead.
     */
    override fun showToast(identifier: String, url: String?) {
        if (url == null) {
            showMessageRes(R.string.error_in_fetch_data)
            return
        }
        val uri = Uri.parse(url)
        downloadFile(uri, getString(R.string.mehr_dana_signup_form_pdf), "", "mehr-dana.pdf")
    }

    /**
     * Reads the first row of the picked contact's data URI, taking the data1 and display_name
     * columns when they exist. A null intent or a null cursor returns null, while a null data URI
     * or any query error is caught and yields an object with empty strings.
     */
    fun readContactFromIntent(intent: Intent?): UserPhoneNumber? {
        if (intent == null) return null
        var phoneNumber = ""
        var name = ""
        try {
            val contactData = intent.data!!
            val c = contentResolver.query(contactData, null, null, null, null)
                    ?: return null
            try {
                if (c.moveToFirst()) {
                    val phoneIndex = c.getColumnIndex("data1")
                    val nameIndex = c.getColumnIndex("display_name")

                    if (phoneIndex >= 0) phoneNumber = c.getString(phoneIndex)
                    if (nameIndex >= 0) name = c.getString(nameIndex)
                }
            } finally {
                c.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Normalize to the local 0-prefixed form
        phoneNumber = phoneNumber.replace("-", "").replace(" ", "")
        // Prefixes are tried in this order: "+98 912 000 0000" loses its spaces to
        // "+989120000000", skips the 0098 and 98 checks, then becomes "09120000000";
        // "00989120000000" becomes "09120000000" at the first check.
        phoneNumber = if (phoneNumber.startsWith("0098")) phoneNumber.replaceFirst("0098", "0") else phoneNumber
        phoneNumber = if (phoneNumber.startsWith("98")) phoneNumber.replaceFirst("98", "0") else phoneNumber
        phoneNumber = if (phoneNumber.startsWith("+98")) phoneNumber.replaceFirst("+98", "0") else phoneNumber

        return UserPhoneNumber(phoneNumber, nickname = name)
    }

    override fun showErrorMessage(@StringRes resId: Int) {
        showMessageRes(resId)
    }

    /**
     * Queues a DownloadManager request over Wi-Fi or mobile data, visible in notifications during
     * and after the download, saved as fileName in the public Downloads folder. The MIME type is
     * fixed to PDF whatever the URL serves, and the returned download id is not kept.
     */
    fun downloadFile(downloadUri: Uri, title: String, description: String, fileName: String) {
        val downloadmanager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val request = DownloadManager.Request(downloadUri)
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
        //Setting title of request
        request.setTitle(title)
        //Setting description of request
        request.setDescription(description)
        request.allowScanningByMediaScanner()
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        //Save the file into the public Downloads directory
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
        request.setMimeType("application/pdf")
        downloadmanager.enqueue(request)
    }

    /**
     * Copies text to the clipboard and returns true; returns false only when the clipboard service
     * is unavailable. Callers use the result to decide whether to show the copied message.
     */
    override fun validateInput(text: String): Boolean {
        var clipboard: ClipboardManager? = null
        var clip: ClipData? = null

        clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        clip = ClipData.newPlainText("7030", text)

        return if (clipboard != null) {
            clipboard.setPrimaryClip(clip)
            true
        } else {
            false
        }
    }

    override fun showMessage3(message: String) {
        logInfo("ir.mimelin.android.ui.base.view.BaseActivity ,  showMessage($message)")
        showSnackbar(message)
    }

    /**
     * Saves the given view as an image named from text_copy and description when write permission
     * is held; otherwise it only requests permission under its own request code. A null view is
     * logged and ignored.
     */
    override fun onCopyClick(view: View?, description: String?) {
        if (view == null) {
            logInfo("ir.mimelin.android.ui.base.view.BaseActivity , view is null for take screen shot")
            return
        }

        if (!hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
            requestPermissionsIfNeeded(arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"), 12346)
        } else {
            saveViewAsImage(view, getString(R.string.text_copy, description))
        }
    }

    /**
     * Recomputed on every read, so each access queries TelephonyManager again.
     */
    val deviceId: String?
        @SuppressLint("HardwareIds")
        get() = fetchDeviceId()

    /**
     * Downloads the ticket PDF as ticket.pdf, titled with the transaction's titleText; a missing
     * URL shows error_in_fetch_data.
     */
    override fun showTransactionDetail(transaction: Transaction, ticketResponse: RefundUrlResponse?) {
        logInfo("ir.mimelin.android.ui.base.view.BaseActivity, downloadTicket from url : " + ticketResponse?.data?.url)
        val ticketUrl = ticketResponse?.data?.url
        if (ticketUrl == null) {
            showMessageRes(R.string.error_in_fetch_data)
            return
        }
        val uri = Uri.parse(ticketUrl)
        downloadFile(uri, transaction.titleText(), "", "ticket.pdf")
    }

    /**
     * Draws the view into a bitmap and hands it to the callback.
     */
    fun captureView(view: View, callback: (Bitmap) -> Unit) {
        // Uses the view's current size, so a view with zero width or height makes createBitmap
        // throw. The callback receives the bitmap before this method returns.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.layout(view.left, view.top, view.right, view.bottom)
        view.draw(canvas)
        callback.invoke(bitmap)
    }

    /**
     * Repeats the given transaction; without one, repeats the current request.
     */
    override fun onRepeat(transaction: Transaction?) {
        // With a transaction, each kind builds a fresh request from its details; without one,
        // pendingRequest is resent by type. BillMobileInfoRequest and WithdrawalRequest are resent
        // only by onRetry, not here.
        logInfo("ir.mimelin.android.ui.base.view.BaseActivity onRepeatTransactionClick")
        if (transaction != null) {
            logInfo("ir.mimelin.android.ui.base.view.BaseActivity onRepeatTransactionClick transaction not null")
            when {
                transaction.isTopUp -> {
                    val topUpRequest = transaction.details?.topUp?.toRequest()
                    topUpRequest?.priceRial = transaction.priceRial
                    presenter?.sendMobileTopUp(topUpRequest)
                }
                transaction.isMobileInternetPackage -> {
                    val netPackageRequest = transaction.details?.mobilePackage?.toRequest()
                    netPackageRequest?.priceRial = transaction.priceRial
                    presenter?.showCardInfo(netPackageRequest)
                }
                transaction.isBill -> {
                    // Only unpaid bills are resent. A null payed counts as unpaid.
                    if (transaction.paymentDetails?.payed != true) {
                        val billRequest = transaction.details?.bill?.toRequest()
                        presenter?.loadCardBalance(billRequest!!, paymentListener)
                    }
                }
                // A null charity request is still passed to showTransferResult; the amount is
                // overwritten with priceToman() only when the request exists.
                transaction.isCharity -> {
                    val charityRequest = transaction.details?.charity?.toRequest()
                    if (charityRequest != null) {
                        charityRequest.amount = transaction.priceToman()!!
                    }
                    presenter?.showTransferResult(charityRequest)
                }
                // An empty priceToman() means no add-credit request is sent.
                transaction.isAddCredit -> {
                    val addCreditRequest = IncreaseCreditItem()
                    addCreditRequest.value = transaction.priceToman() ?: ""
                    if (addCreditRequest.value != "") {
                        presenter?.showPaymentError(addCreditRequest)
                    }
                }
                // Shop items reopen the product page; the id extra is added only when a productId
                // exists.
                transaction.isShop -> {
                    val intent = Intent(this@BaseActivity, ShopActivity::class.java)
                    intent.putExtra("idType", "product")
                    transaction.details?.shopInfo?.productId?.let {
                        intent.putExtra("id", it)
                    }
                    startActivity(intent)
                }
            }
        } else {
            pendingRequest?.let {
                when (it) {
                    is MobileTopUpTransactionRequest -> {
                        logInfo("ir.mimelin.android.ui.base.view.BaseActivity onRepeatTransactionClick is MobileTopUpTransactionRequest")
                        presenter?.sendMobileTopUp(it)
                    }
                    is NetPackageTransactionRequest -> {
                        presenter?.showCardInfo(it)
                    }
                    is BillTransactionRequest -> {
                        presenter?.loadCardBalance(it, paymentListener)
                    }
                    is CharityTransactionRequest -> {
                        presenter?.showTransferResult(it)
                    }
                    is IncreaseCreditItem -> {
                        presenter?.showPaymentError(it)
                    }
                }
            }
        }
    }

    /**
     * Dismisses any current loading dialog and the keyboard before creating a non-cancellable one,
     * so repeated calls keep one tracked dialog.
     */
    override fun showProgress2() {
        logInfo("ir.mimelin.android.ui.base.view.BaseActivity showLoading")
        hideLoading()
        hideView()
        loadingDialog = AppHelper.createDialog(this)
        loadingDialog?.setCancelable(false)
    }

    /**
     * Returns the IMEI on API 26 and above or the older deviceId below it, and falls back to
     * ANDROID_ID when that value is null or empty or the call throws, as TelephonyManager does
     * without phone-state permission.
     */
    @SuppressLint("HardwareIds")
    fun fetchDeviceId(): String? {
        var imei: String?
        try {
            val manager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            imei = if (Build.VERSION.SDK_INT >= 26) {
                manager.imei
            } else {
                manager.deviceId
            }
            if (imei == null || imei.isEmpty()) {
                imei = Settings.Secure.getString(contentResolver, "android_id")
            }
        } catch (e: Exception) {
            imei = Settings.Secure.getString(contentResolver, "android_id")
        }
        logInfo("deviceUniqueIdentifier $imei")
        return imei
    }

    /**
     * A ticket marked not ready stops with a message. Without write permission the transaction is
     * stored and permission requested with STORAGE_AUTHORIZATION's value, so a grant comes back
     * through onRequestPermissionsResult to this method, which then finds the permission and calls
     * showTransaction. A null transaction does nothing.
     */
    override fun onDownload(transaction: Transaction?) {
        logInfo("onDownloadTicketClick $transaction")
        if (transaction != null) {
            if (transaction.ticket?.isReady == false) {
                showMessageRes(2131953192)
                return
            }
            if (hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
                logInfo(presenter.toString())
                presenter?.showTransaction(transaction)
            } else {
                this.transaction = transaction
                requestPermissionsIfNeeded(arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"), 10001)
            }
        }
    }

    override fun onStatusChanged(transaction: Transaction?, checked: Boolean) {
        logInfo("ir.mimelin.android.ui.base.view.BaseActivity onAddQuickAccessClick ")
        presenter?.showTransferDetail(transaction)
    }


    /**
     * Gateway route. A non-blank URL opens directly; otherwise more than one gateway shows a
     * picker, and one or none falls back to paymentInfo's paymentUrl, possibly empty. needsFetch
     * is set before leaving the app so onResume checks the result on return. Example: with two
     * gateways the sheet appears, and choosing index 1 opens the second gateway's url.
     */
    override fun onGatewayPayment(paymentUrl: String) {
        logInfo("ir.mimelin.android.ui.base.view.BaseActivity onInternetPayingClick")
        if (!paymentUrl.isBlank()) {
            needsFetch = true
            showStatus(paymentUrl, appSetting?.isPaymentEnabled() == true)
        } else {
            val gateways = paymentInfo?.data?.payment?.gateways
            if (!gateways.isNullOrEmpty() && gateways.size > 1) {
                ItemListSheet(this)
                    .setTitle(getString(R.string.select_payment_gateway))
                    .setItems(gateways)
                    .setOnItemClickListener(object : ItemListSheet.ItemClickListener {
                        // The picker reads paymentInfo again at click time, so it must still hold
                        // the gateway list that was shown.
                        override fun onItemSelected(index: Int) {
                            needsFetch = true
                            showStatus(
                                paymentInfo!!.data!!.payment!!.gateways[index].url,
                                appSetting?.isPaymentEnabled() == true
                            )
                        }
                    })
                    .show()
            } else {
                needsFetch = true
                showStatus(paymentInfo?.data?.paymentUrl.orEmpty(), appSetting?.isPaymentEnabled() == true)
            }
        }
    }

    /**
     * Central result dispatcher. A resultCode of "0" shows nothing; any other value, including the
     * null resultCode of a null transaction, goes on. A null transaction gets a bare sheet with
     * buttons hidden, and each listed kind gets its own sheet; kinds not listed show nothing.
     */
    override fun showReceipt(transaction: Transaction?) {
        logInfo("ir.mimelin.android.ui.base.view.BaseActivity showResultDialog " + Gson().toJson(transaction))
        hideLoading()
        // Every payment route ends here, so the home-screen widgets are refreshed.
        hideProgress()
        if (!transaction?.resultCode.equals("0")) {
            presenter?.hideKeyboard()
            if (transaction == null) {
                TransactionResultHelper(this)
                    .setTransaction(null)
                    .setButtonListener(this)
                    .setHideButtons(true)
                    .setShowCloseButton(false)
                    .show()
            } else if (transaction.isTopUp) {
                showTransactionDetails2(transaction)

                // The analytics item name is Success_ or Fail_ plus the kind, chosen by
                // paymentDetails.payed, with a null payed counted as a failure.
                val bundle = Bundle()
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "transaction_result")
                if (transaction.paymentDetails?.payed == true) {
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Success_" + "TopUpTransaction")
                } else {
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Fail_" + "TopUpTransaction")
                }
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)

            } else if (transaction.isMobileInternetPackage) {
                showTransferSummary(transaction)
            }
            else if (transaction.isBill) {
                // Deposit bills use the deposit sheet; other bills use the order-style receipt.
                if (transaction.details?.bill?.isDeposit == true) {
                    showDepositDetails(transaction)
                } else {
                    showTransactionReceipt(transaction)
                }
                val bundle = Bundle()
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "transaction_result")
                if (transaction.paymentDetails?.payed == true) {
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Success_" + "BillTransaction")
                } else {
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Fail_" + "BillTransaction")
                }
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)

            } else if (transaction.isCharity) {
                showPurchaseSummary(transaction)
            } else if (transaction.isMoneyTransfer) {
                showDestinationCardDetails(transaction)
            } else if (transaction.isAddCredit) {
                showTransactionSummary(transaction)
            } else if (transaction.isAirlineTicket) {
                showTransactionDetails(transaction)
            } else if (transaction.isInsurance) {
                showInsuranceDetails(transaction)
            } else if (transaction.isShop) {
                showTransactionDetail(transaction)
            }

        }
    }

    /**
     * Bill invoice from a balance callback. The callback is kept in paymentListener so retry and
     * repeat can pass it back; the sheet title and receiver text come from it and fall back to
     * empty or null.
     */
    override fun showBalance(
        request: BillTransactionRequest,
        balance: BillResponse.BalanceCallback?,
        info: GatewayResponse?,
        setting: SettingModel
    ) {
        paymentInfo = info
        pendingRequest = request
        paymentListener = balance
        appSetting = setting
        PurchaseDetailBottomSheet(this)
            .setActionListener(this)
            .setTitle(paymentListener?.typeTitle.orEmpty())
            .setPaymentInfo(info, presenter?.isLoading() ?: false)
            .setPayable(info?.data?.isPayableViaCredit ?: false)
            .setCredit(
                info?.data?.isSufficientCredit ?: true,
                info?.data?.credit.orEmpty(),
                info?.data?.creditNeedsToIncrease.orEmpty()
            )
            .addModel(
                BottomSheetRowModel(
                    title = getString(R.string.chart_title_receiver),
                    spannableStringBuilder = paymentListener?.text?.buildSpannable(),
                    canCopyData = false
                )
            )
            .show()
    }

    /** The receipt sheet last shown (TransactionResultHelper); its share button shares it as a picture. */
    var receiptView: View? = null

    /**
     * Does nothing until receiptView has been set.
     */
    override fun onShare(transaction: Transaction?) {
        receiptView?.let { saveViewAsImage(it, transaction?.titleText()) }
    }

    /**
     * Shares the error message and, when it could be copied, confirms with a snackbar; a
     * transaction without errorMessage does nothing.
     */
    override fun onDetailClick(transaction: Transaction?) {
        transaction?.errorMessage?.also { errorText ->
            shareText(errorText)
            if (validateInput(errorText)) showToastRes(R.string.message_copy_text_to_clipboard)
        }
    }
    /**
     * Acts only on upgrades: a new role whose order is not above the old one returns early.
     * Example: an old order of 2 and a new order of 3 build the dialog, while equal orders return.
     * The when yields a string resource for upgraded roles and Unit for NORMAL, and only an Int
     * result sets the dialog text.
     */
    override fun showNotice(newRoleName: String, oldRoleName: String) {
        if (EarnIncomeFragment.RoleState.fromName(newRoleName).order <= EarnIncomeFragment.RoleState.fromName(oldRoleName).order)
            return
        else if (newRoleName == oldRoleName) return

        val binding = RoleDialogBinding.inflate(layoutInflater, null, false)
        when (EarnIncomeFragment.RoleState.fromName(newRoleName)) {
            EarnIncomeFragment.RoleState.NORMAL -> Unit
            EarnIncomeFragment.RoleState.ACTIVE -> R.string.message_success_role_upgraded_to_active
            EarnIncomeFragment.RoleState.PROFESSIONAL -> R.string.job_role_expert
            EarnIncomeFragment.RoleState.BUSINESS -> R.string.message_success_role_upgraded_to_business
        }.also { resourceId ->
            when (resourceId) {
                is Int -> binding.contentText.mainText = getString(resourceId)
            }
        }
        val dialog: AlertDialog? = createAlertDialog(binding.root)
        dialog?.setCancelable(false)
        binding.positiveButton.setOnClickListener { dialog?.dismiss() }
        binding.negativeButton.setOnClickListener { dialog?.dismiss() }
    }

    /**
     * Plain message with no action link.
     */
    override fun showSnackbar(message: String) {
        showSnackbar(message, 0, null)
    }

    /**
     * Only asks both card stack widgets and the quick-access widget to refresh; the loading dialog
     * is handled by hideLoading, not here.
     */
    override fun hideProgress() {
        StackWidgetOriginCardProvider.sendUpdateBroadcast(application)
        StackWidgetDestCardProvider.sendUpdateBroadcast(application)
        WidgetQuickAccessProvider.requestWidgetUpdate(application)
    }

    /**
     * Maps the card screen's result code to a message. Codes 1, 3 and 7 show the returned message
     * when status is non-zero, and 7 also needs a message; codes 2, 4, 5, 6, 8 and 9 turn
     * errorType into a string resource and show it unless it is 0; any other code shows nothing.
     */
    open fun handleMplIntentResponse(resultCode: Int, data: Intent) {
        logInfo("ir.mimelin.android.ui.base.view.BaseActivity handleMplIntentResponse resultCode=$resultCode")
        when (resultCode) {
            1 ->
                if (data.getIntExtra("status", 0) != 0) {
                    showSnackbar(data.getStringExtra("message") ?: "")
                }
            2 -> {
                val errorRes = MplTokenResponse.getErrorStringRes(data.getIntExtra("errorType", 0))
                if (errorRes != 0) showMessageRes(errorRes)
            }
            3 ->
                if (data.getIntExtra("status", 0) != 0) {
                    showSnackbar(data.getStringExtra("message") ?: "")
                }
            4 -> {
                val errorRes1 = MplTokenResponse.getErrorStringRes(data.getIntExtra("errorType", 0))
                if (errorRes1 != 0) showMessageRes(errorRes1)
            }
            5 -> {
                val errorRes2 = MplTokenResponse.getErrorStringRes(data.getIntExtra("errorType", 0))
                if (errorRes2 != 0) showMessageRes(errorRes2)
            }
            6 -> {
                val errorRes3 = MplTokenResponse.getErrorStringRes(data.getIntExtra("errorType", 0))
                if (errorRes3 != 0) showMessageRes(errorRes3)
            }
            7 -> if (data.getIntExtra("status", 0) != 0 && data.getStringExtra("message") != null) {
                showSnackbar(data.getStringExtra("message")!!)
            }
            8 -> {
                val errorRes4 = MplTokenResponse.getErrorStringRes(data.getIntExtra("errorType", 0))
                if (errorRes4 != 0) showMessageRes(errorRes4)
            }
            9 -> {
                val errorRes5 = MplTokenResponse.getErrorStringRes(data.getIntExtra("errorType", 0))
                if (errorRes5 != 0) showMessageRes(errorRes5)
            }
        }
    }

    /**
     * Opens the payment screen with startActivityForResult and request code 1, which
     * onActivityResult matches, rather than through paymentLauncher. The order id is random from
     * 10000 to 90000 inclusive: nextInt(80001) gives 0 to 80000, plus 10000.
     */
    override fun showCardInfo(response: MplTokenResponse?) {
        logInfo("ir.mimelin.android.ui.base.view.BaseActivity openMplActivity")
        mplRequest = response
        val rand = Random()
        val orderID = rand.nextInt((90000 - 10000) + 1) + 10000
        val intent = Intent(this, PaymentInitiator::class.java)
        intent.putExtra("Type", response?.data?.type)
        intent.putExtra("Token", response?.data?.token)
        intent.putExtra("OrderID", orderID)
        startActivityForResult(intent, 1)
    }

    /**
     * Below API 23 permissions are granted at install, so it returns true and callers never reach
     * requestPermissionsIfNeeded there.
     */
    @TargetApi(23)
    fun hasPermission(permission: String): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Opens a fixed URL with redirect true, so a custom tab is tried first.
     */
    override fun onSecondaryAction() {
        showStatus("https://payments.example/idcp", true)
    }

    /**
     * Token-expiry exit: asks the presenter to show progress and load saved cards, then opens
     * AuthActivity with clear-top and single-top plus the splash-slider page action, and finishes
     * this activity. A missing presenter is only logged; the redirect still happens.
     */
    override fun dismissLoading() {
        presenter?.also { mPresenter ->
            mPresenter.showProgress()
            mPresenter.loadSavedCards()
        } ?: run {
            logInfo("ir.mimelin.android.ui.base.view.BaseActivity openActivityOnTokenExpire mPresenter is null")
        }
        val intent = Intent(this, AuthActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.putExtra(KEY_EXTRA_PAGE_ACTION, ACTION_SHOW_SPLASH_SLIDER)
        startActivity(intent)
        finish()
        logInfo("ir.mimelin.android.ui.base.view.BaseActivity openActivityOnTokenExpire")
    }

    open fun isOnline(): Boolean {
        return ConnectionChecker.isOnline(applicationContext)
    }

    /**
     * Error sheet. Codes listed in CodeCatalog get the maintenance layout: no title, with retry
     * and error actions and buttons shown; other codes hide the buttons. An open snackbar is
     * dismissed first, nothing is shown while finishing, and pendingRetry is reset either way.
     */
    override fun showAlert(error: String, code: String) {
        presenter?.hideKeyboard()

        if (snackbar?.isShownOrQueued == true) {
            snackbar?.dismiss()
        }

        val isShowInServerMaintenance = CodeCatalog.getCodes().contains(code)

        if (!isFinishing) {
            TransactionResultHelper(this)
                .setTransaction(null)
                .setButtonListener(this)
                .setShowSuccessState(pendingRetry)
                .setError(error)
                .setHideTitle(isShowInServerMaintenance)
                .setShowRetry(isShowInServerMaintenance)
                .setShowErrorActions(isShowInServerMaintenance)
                .setHideButtons(!isShowInServerMaintenance)
                .setShowCloseButton(false)
                .show()
        }

        pendingRetry = false
    }



    /**
     * Asks for confirmation in a red-styled sheet; only the done click hands the identifier and
     * the shared result LiveData to the presenter.
     */
    override fun onDelete(identifier: String) {
        DoneBottomSheetBuilder(this)
            .setButtonColor(getColorCompat(R.color.really_red_cross))
            .setDoneTextRes(R.string.title_delete_item)
            .setIconColor(getColorCompat(R.color.really_red_cross))
            .setDescription(getString(R.string.remove_transaction_description))
            .setOnDoneClickListener(object : DoneBottomSheetBuilder.OnDoneClickListener {
                override fun onDoneClick() {
                    presenter?.observeStatus(identifier, result)
                }
            })
            .setupAndShow()
    }

    /**
     * With permission, passes the identifier to showTrackingCode; otherwise stores it in
     * errorMessage and requests permission with a code equal to DOWNLOAD_AUTHORIZATION, so a grant
     * replays this call with the same identifier.
     */
    open fun downloadFile(identifier: String) {
        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            presenter?.showTrackingCode(identifier)
        } else {
            errorMessage = identifier
            requestPermissionsIfNeeded(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE_1)
        }
    }

    /**
     * applyOverrideConfiguration must run before resources are first used, which is why it sits
     * here. Example: with a system font scale of 1.3, sp text sizes still render at scale 1.
     */
    override fun attachBaseContext(context: Context?) {
        super.attachBaseContext(context)
        // Cancel font scale for application configuration
        val configuration = Configuration(context?.resources?.configuration)
        configuration.fontScale = 1f
        applyOverrideConfiguration(configuration)
    }

    /**
     * A paid transaction with rows opens TransactionDialog listing them; otherwise it falls back
     * to sharing and copying the error message, if any, as onDetailClick does.
     */
    override fun onCopy(transaction: Transaction?, dataList: ArrayList<BottomSheetRowModel>) {
        if (transaction != null && transaction.paymentDetails?.payed == true && dataList.size > 0) {
            TransactionDialog(this)
                .setItems(dataList)
                .setTransaction(transaction)
                .setOnButtonClick(this)
                .show()
        } else {
            transaction?.errorMessage?.also { errorText ->
                shareText(errorText)
                if (validateInput(errorText)) showToastRes(R.string.message_copy_text_to_clipboard)
            }
        }
    }

    /**
     * The button opens AuthActivity and finishes this screen. open_main_activity is the negation
     * of comebackToThisActivityAfterLogin, so asking to come back sends false.
     */
    override fun showMustLoginDialog(comebackToThisActivityAfterLogin:Boolean) {
        logInfo("ir.mimelin.android.ui.base.view.BaseActivity , showMustLoginDialog comebackToThisActivityAfterLogin=$comebackToThisActivityAfterLogin")
        TransactionBottomSheet(this).setOnButtonClick(object : TransactionBottomSheet.ButtonListener {
            override fun onButtonClick() {
                startActivity(this@BaseActivity.intentFor<AuthActivity>()
                        .putExtra("EXTRA_OPEN_FROM_MAIN_ACTIVITY", true)
                        .putExtra("open_main_activity",!comebackToThisActivityAfterLogin)
                )
                finish()
            }
        }).show()
    }

    /**
     * Resends pendingRequest by runtime type, reusing paymentListener for bills and paymentHandler
     * for mobile bills. A null or unlisted type, such as the FlightBookingRequest stored by
     * showSummary, does nothing.
     */
    override fun onRetry() {
        when (val request = pendingRequest) {
            null -> {}
            is MobileTopUpTransactionRequest -> {
                logInfo("ir.mimelin.android.ui.base.view.BaseActivity onRepeatTransactionClick is MobileTopUpTransactionRequest")
                presenter?.sendMobileTopUp(request)
            }
            is NetPackageTransactionRequest -> presenter?.showCardInfo(request)
            is BillTransactionRequest -> presenter?.loadCardBalance(
                request,
                paymentListener
            )
            is BillMobileInfoRequest -> presenter?.loadDestinationCard(
                request,
                paymentHandler
            )
            is CharityTransactionRequest -> presenter?.showTransferResult(request)
            is IncreaseCreditItem -> presenter?.showPaymentError(request)
            is WithdrawalRequest -> presenter?.showTransactionReceipt(request)
        }
    }

    /**
     * Charity invoice. With auto-pay on and credit payment allowed, enough credit pays through
     * onWalletPayment and returns without a sheet; too little credit shows a notice and then the
     * normal sheet. The rows hold the charity title and amount.
     */
    override fun showChargeResult(
        request: CharityTransactionRequest,
        response: GatewayResponse?,
        settings: SettingModel
    ) {
        paymentInfo = response
        pendingRequest = request
        appSetting = settings
        // Pay straight from the credit when the settings allow it and the credit is enough
        if (settings.isAutoPayWithCredit && response?.data?.isPayableViaCredit == true) {
            if (response.data?.isSufficientCredit == true) {
                onWalletPayment()
                return
            } else {
                showToastRes(2131953186)
            }
        }


        PurchaseDetailBottomSheet(this)
            .setActionListener(this)
            .setTitle(getString(2131951884))
            .setPaymentInfo(response, presenter?.isLoading() ?: false)
            .setPayable(response?.data?.isPayableViaCredit ?: false)
            .setCredit(
                response?.data?.isSufficientCredit ?: true,
                response?.data?.credit ?: "",
                response?.data?.creditNeedsToIncrease ?: ""
            )
            .addModel(
                BottomSheetRowModel(
                    getString(2131952569),
                    data = request.mCharity?.title
                )
            )
            .addModel(
                BottomSheetRowModel(
                    getString(2131952049),
                    isSpannableTextView = true,
                    spannableStringBuilder = request.amount.toPriceSpannable()
                )
            )
            .show()
    }

    /**
     * Internet-package invoice, with the same auto-pay rule as showChargeResult. When paymentData
     * or its data is null, the fields are still stored but no sheet appears.
     */
    override fun showBillPayment(
        request: NetPackageTransactionRequest,
        paymentData: GatewayResponse?,
        settings: SettingModel
    ) {
        pendingRequest = request
        paymentInfo = paymentData
        appSetting = settings
        if (settings.isAutoPayWithCredit && paymentData?.data?.isPayableViaCredit == true) {
            if (paymentData.data?.isSufficientCredit == true) {
                onWalletPayment()
                return
            } else {
                showToastRes(2131953186)
            }
        }
        paymentData?.data?.let {
            PurchaseDetailBottomSheet(this)
                .setActionListener(this)
                .setTitle(request.title)
                .setPayable(it.isPayableViaCredit)
                .setPaymentInfo(paymentData, presenter?.isLoading() ?: false)
                .setCredit(
                    it.isSufficientCredit,
                    it.credit ?: "",
                    it.creditNeedsToIncrease ?: ""
                )
                .addModel(
                    BottomSheetRowModel(
                        title = getString(2131952667),
                        data = request.packageName
                    )
                )
                .addModel(
                    BottomSheetRowModel(
                        getString(2131952264),
                        data = request.mobile?.phoneNumber
                    )
                )
                .addModel(
                    BottomSheetRowModel(
                        getString(2131952668),
                        isSpannableTextView = true,
                        spannableStringBuilder = (pendingRequest as NetPackageTransactionRequest).priceToman()?.toPriceSpannable()
                    )
                )
                .show()
        }
    }

    /**
     * With redirect true it tries a custom tab with colours and slide animations and falls back to
     * openUrl if no app can handle it; with false it goes to openUrl directly. A failed openUrl
     * shows a message. The loading dialog is dismissed in every case.
     */
    override fun showStatus(redirectUrl: String, redirect: Boolean) {
        if (redirect) {
            try {
                val builder = CustomTabsIntent.Builder().apply {
                    setToolbarColor(getColorCompat(2131099875))
                    setSecondaryToolbarColor(getColorCompat(2131099847))
                    setStartAnimations(
                        this@BaseActivity,
                        R.anim.slide_in_right,
                        R.anim.slide_out_left
                    )
                    setExitAnimations(
                        this@BaseActivity,
                        android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right
                    )
                }
                builder.build().launchUrl(this, Uri.parse(redirectUrl))
            } catch (e: ActivityNotFoundException) {
                if (!openUrl(redirectUrl, true)) {
                    showMessageRes(2131951819)
                }
            }
        } else if (!openUrl(redirectUrl, true)) {
            showMessageRes(2131951819)
        }
        hideLoading()

    }

    /**
     * Pending-state sheet for a withdrawal: a custom title, clock icon and colour, then the
     * recipient title, the current time and the amount.
     */
    override fun showTopUpResult(request: WithdrawalRequest, response: WithdrawalResponse?) {
        val helper = TransactionResultHelper(this)
            .setShowCloseButton(false)
            .setTransaction(null)
            .setUseDetailTitle(false)
            .setShowCloseButton(false)
            .setShowFooter(true)
        helper.setTitle(getString(2131952990))
        helper.setIconRes(R.drawable.ic_circle_clock_outline_18)
        helper.setTitleColorRes(2131099865)
        helper.setButtonListener(this@BaseActivity)
            .addPurchaseItem(
                BottomSheetRowModel(
                    getString(2131953057),
                    data = request.title
                )
            )
            .addPurchaseItem(
                BottomSheetRowModel(
                    getString(2131953061),
                    data = AppHelper.formatTimestamp(getTimestamp(this@BaseActivity))
                )
            )
            .addPurchaseItem(
                BottomSheetRowModel(
                    getString(2131953060),
                    isSpannableTextView = true,
                    spannableStringBuilder = request.amountToman().toPriceSpannable()
                )
            )
            .show()
    }

    /**
     * Shows the no-connection dialog. An existing dialog is reshown if hidden and never rebuilt; a
     * first call inflates the three-button layout, stores the dialog and wires dismiss, mobile
     * network settings and Wi-Fi settings. If buildDialog returns null, actionDialog stays null
     * and the next call inflates again.
     */
    override fun finishView() {
        if (actionDialog != null) {
            if (!actionDialog!!.isShowing) {
                actionDialog?.show()
            }
            return
        }
        ThreeButtonsBinding.inflate(layoutInflater, null, false).apply {
            actionDialog = this@BaseActivity.buildDialog(root)?.apply {
                setCancelable(false)
            }
            firstButton.setOnClickListener { dismissNetworkDialogOnClick(it) }
            secondButton.setOnClickListener { openDataUsageSettings(it) }
            thirdButton.setOnClickListener { openWifiSettings(it) }
        }
    }

    private fun dismissNetworkDialogOnClick(view: View) {
        actionDialog?.dismiss()
    }

    // The mobile network settings; the data usage screen itself needs API 28.
    private fun openDataUsageSettings(view: View) {
        startActivity(Intent(Settings.ACTION_DATA_ROAMING_SETTINGS))
    }

    private fun openWifiSettings(view: View) {
        startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
    }

    /**
     * Only acts inside RefundActivity, navigating to the refund fragment. The direction is
     * "departure" whenever the itinerary has a departure travel, and "return" otherwise.
     */
    open fun onTransactionClick(transaction: Transaction?) {
        if (transaction != null && this is RefundActivity) {
            val departure = transaction.details?.itinerary?.travels?.departure
            val directions = MyTicketFragmentDirections.actionMyTicketFragmentToRefundFragment(
                transaction.identifier,
                if (departure != null) "departure" else "return"
            )
            findNavController(R.id.navhost).navigate(directions)
        }
    }

    /**
     * Packs a transfer receipt, including source and destination PANs and the destination owner,
     * into PelvoLorReceipt and sends it under terminal with the status string and flags. A null
     * receipt sends an all-null body with the status.
     */
    fun reportMoneyTransferResult(
        status: String,
        receipt: Receipt<Transfer>?,
        terminal: String,
        // The defaults are those of the presenter's validatePelvoLor.
        isSuccessfulTransaction: Boolean? = null,
        isManual: Boolean = true,
        showResult: Boolean = false
    ) {
        val receiptData = PelvoLorReceipt(
            extra = PelvoLorMoneyTransferPayment(
                sourcePAN = receipt?.extra?.sourcePAN,
                destinationPAN = receipt?.extra?.destinationPAN,
                destinationOwner = receipt?.extra?.destinationOwner
            ),
            maskedPAN = receipt?.pan,
            amount = receipt?.amount,
            success = receipt?.status,
            httpCode = receipt?.httpCode,
            message = receipt?.message,
            code = receipt?.code,
            timestamp = receipt?.date,
            invoice = receipt?.invoice,
            rrn = receipt?.rrn,
            token = receipt?.token
        )
        presenter?.validatePelvoLor(
            terminal,
            PelvoLorValidateBody(receiptData, status, isSuccessfulTransaction),
            isManual,
            showResult
        )
    }

    /**
     * Each of these two writes isEnabled only when the value would change.
     */
    open fun disableView(view: View) {
        if (view.isEnabled) view.isEnabled = false
    }

    open fun enableView(view: View) {
        if (!view.isEnabled) view.isEnabled = true
    }

    /**
     * Builds a fresh Configuration with only the locale set, using a LocaleList on API 24 and
     * above, and pushes it into this activity's resources through the deprecated
     * updateConfiguration.
     */
    fun setAppLanguage(language: String) {
        Locale(language).apply {
            Locale.setDefault(this)
            val config = Configuration()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) config.setLocales(LocaleList(this))
            else config.setLocale(this)
            resources.updateConfiguration(config, resources.displayMetrics)
        }

    }

    /**
     * On API 24 and above the file is shared as a FileProvider content URI with read permission,
     * since file URIs passed to other apps throw FileUriExposedException there; if the provider
     * lookup fails, the file URI is used anyway. The file must sit under a path the provider
     * exposes.
     */
    fun shareImage(bitmap: File, shareText: String?) {
        val share = Intent(Intent.ACTION_SEND)
        // extra for image instead of text
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                share.putExtra(
                    Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(
                        applicationContext,
                        "ir.mimelin.android.provider",
                        bitmap
                    )
                )
                share.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            } catch (e: Exception) {
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(bitmap))
            }
        } else {
            share.putExtra(
                Intent.EXTRA_STREAM,
                Uri.fromFile(bitmap)
            )
        }
        // type of image
        share.type = "image/*"

        //share text
        share.putExtra(Intent.EXTRA_TEXT, shareText)

        // starting share intent
        startActivity(Intent.createChooser(share, "Share image using"))
    }

    /**
     * Plain-text share with a fixed subject and chooser title.
     */
    open fun shareText(shareText: String) {
        val share = Intent(Intent.ACTION_SEND)
        // type of text
        share.type = "text/plain"

        //share text
        share.putExtra(Intent.EXTRA_SUBJECT, "به اشتراک گذاری در: ")
        share.putExtra(Intent.EXTRA_TEXT, shareText)
        // starting share intent
        startActivity(Intent.createChooser(share, "ارسال برای: "))
    }

    /**
     * Does nothing below API 23, where no permission result follows; callers check hasPermission
     * first, which returns true there.
     */
    @TargetApi(Build.VERSION_CODES.M)
    fun requestPermissionsIfNeeded(permissions: Array<String>, requestCode: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, requestCode)
        }
    }

    /**
     * Starts a bill payment through the payment SDK. Each outcome is reported to the server for
     * validation only when the gateway response carries an identifier; without one the result is
     * dropped.
     */
    fun payBill(bill_code: String?, payment_code: String?, account: String?) {
        // The three arguments go to newBillPayment in order; the callers here pass the invoice
        // number, then the bill id, then the payment id. Each callback shows the progress dialog
        // before validating, and onComplete sends nothing.
        MPG.newBillPayment(this, bill_code, payment_code, account, object : BillPaymentCallback {
            override fun onCancel() {
                paymentInfo?.data?.identifier?.let { terminal ->
                    showProgress2()
                    presenter?.validatePelvoLor(terminal, PelvoLorValidateBody(state = "cancel"))
                }
            }

            // Failure and success send the same receipt shape, with bill id, payment id and type
            // in the extra; only the state and the success flag differ.
            override fun onFailure(receipt: Receipt<BillPayment>?) {
                paymentInfo?.data?.identifier?.let { terminal ->
                    showProgress2()
                    val receiptData = PelvoLorReceipt(
                        extra = PelvoLorBillPayment(
                            billId = receipt?.extra?.billId,
                            billPaymentId = receipt?.extra?.billPaymentId,
                            type = receipt?.extra?.type
                        ),
                        maskedPAN = receipt?.pan,
                        amount = receipt?.amount,
                        success = receipt?.status,
                        httpCode = receipt?.httpCode,
                        message = receipt?.message,
                        code = receipt?.code,
                        timestamp = receipt?.date,
                        invoice = receipt?.invoice,
                        rrn = receipt?.rrn,
                        token = receipt?.token
                    )
                    presenter?.validatePelvoLor(terminal, PelvoLorValidateBody(receiptData, "failure"))
                }
            }

            override fun onSuccess(receipt: Receipt<BillPayment>?) {
                paymentInfo?.data?.identifier?.let { terminal ->
                    showProgress2()
                    val receiptData = PelvoLorReceipt(
                        extra = PelvoLorBillPayment(
                            billId = receipt?.extra?.billId,
                            billPaymentId = receipt?.extra?.billPaymentId,
                            type = receipt?.extra?.type
                        ),
                        maskedPAN = receipt?.pan,
                        amount = receipt?.amount,
                        success = receipt?.status,
                        httpCode = receipt?.httpCode,
                        message = receipt?.message,
                        code = receipt?.code,
                        timestamp = receipt?.date,
                        invoice = receipt?.invoice,
                        rrn = receipt?.rrn,
                        token = receipt?.token
                    )
                    presenter?.validatePelvoLor(terminal, PelvoLorValidateBody(receiptData, "success", true))
                }
            }

            override fun onComplete(success: Boolean, receipt: Receipt<BillPayment>?) {}
        })
    }


    /**
     * Shows the details of a transaction in a result sheet
     */
    fun showTransactionSummary(transaction: Transaction?) {
        // Used by showReceipt for add-credit results: order id, status, invoice number and
        // purchase tag, the last two copyable, then the amount.
        TransactionResultHelper(this)
                .setTransaction(transaction)
                .setShowButton(true)
                .setButtonListener(this)
                .addPurchaseItem(
                        BottomSheetRowModel(
                                title = getString(R.string.transaction_order_id_title),
                                data = transaction?.orderId
                        )
                )
                .addPurchaseItem(
                        BottomSheetRowModel(
                                title = getString(R.string.transaction_status_title),
                                data = transaction?.statusText()
                        )
                )
                .addPurchaseItem(
                        BottomSheetRowModel(
                                title = getString(R.string.transaction_invoice_title),
                                data = transaction?.invoiceNumber,
                                canCopyData = true
                        )
                )
                .addPurchaseItem(
                        BottomSheetRowModel(
                                title = getString(R.string.transaction_purchase_tag),
                                data = transaction?.purchaseInfo?.tag,
                                canCopyData = true
                        )
                )
                .addPurchaseItem(
                        BottomSheetRowModel(
                                title = getString(R.string.transaction_price),
                                isSpannableTextView = true,
                                spannableStringBuilder = transaction?.priceToman()?.buildSpannedText()
                        )
                )
                .show()
    }

    /**
     * Receipt for ordinary bill results from showReceipt, also listing the order receiver's
     * address and mobile; a null transaction shows nothing.
     */
    open fun showTransactionReceipt(transaction: Transaction?) {
        transaction?.let {
            TransactionResultHelper(this)
                    .setTransaction(transaction)
                    .setButtonListener(this)
                    .setShowButton(true)
                    .setShowShareButton(true)
                    .setShowCloseButton(false)
                    .addPurchaseItem(
                            BottomSheetRowModel(
                                    title = getString(R.string.transaction_order_id_title),
                                    data = transaction.orderId
                            )
                    )
                    .addPurchaseItem(
                            BottomSheetRowModel(
                                    title = getString(R.string.address),
                                    data = transaction.order?.receiver?.address
                            )
                    )
                    .addPurchaseItem(
                            BottomSheetRowModel(
                                    title = getString(R.string.mobile),
                                    data = transaction.order?.receiver?.mobile
                            )
                    )
                    .addPurchaseItem(
                            BottomSheetRowModel(
                                    title = getString(R.string.transaction_status_title),
                                    data = transaction.statusText()
                            )
                    )
                    .addPurchaseItem(
                            BottomSheetRowModel(
                                    title = getString(R.string.transaction_invoice_title),
                                    data = transaction.invoiceNumber,
                                    canCopyData = true
                            )
                    )
                    .addPurchaseItem(
                            BottomSheetRowModel(
                                    title = getString(R.string.transaction_purchase_tag),
                                    data = transaction.purchaseInfo?.tag,
                                    canCopyData = true
                            )
                    )
                    .addPurchaseItem(
                            BottomSheetRowModel(
                                    title = getString(R.string.order_amount),
                                    isSpannableTextView = true,
                                    spannableStringBuilder = transaction.priceToman()?.buildSpannedText()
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
        pendingRequest = request
        paymentInfo = result
        appSetting = setting
        // Auto-pay here keys on isCreditPaymentEnabled rather than isAutoPayWithCredit: when
        // payable and the credit is sufficient it pays through onWalletPayment with no sheet, and
        // insufficient credit shows message_insufficient_credit before the sheet.
        if (setting.isCreditPaymentEnabled && result != null && result.data?.isPayableViaCredit == true) {
            if (result.data?.isSufficientCredit == true) {
                onWalletPayment()
                return
            } else {
                showToastRes(R.string.message_insufficient_credit)
            }
        }
        PurchaseDetailBottomSheet(this)
                .setActionListener(this)
                .setTitle(request.title)
                .setPayable(result?.data?.isPayableViaCredit == true)
                .setPaymentInfo(paymentInfo = result, selectDefaultPaymentGetWay = presenter?.isLoading() == true)
                .setCredit(
                        hasEnoughCredit = result?.data?.isSufficientCredit ?: true,
                        credit = result?.data?.credit ?: "",
                        creditNeedsToIncrease = result?.data?.creditNeedsToIncrease ?: ""
                )
                .apply {
                    // Direct top-ups add phone number and transport rows around the charge price.
                    // The price is divided by 10 in integer arithmetic: 50000 shows as 5000 and
                    // 12345 as 1234.
                    if (request.isDirect) {
                        addModel(
                                BottomSheetRowModel(
                                        title = getString(R.string.phone_number),
                                        data = request.mobile?.phoneNumber
                                )
                        )
                                .addModel(
                                        BottomSheetRowModel(
                                                title = getString(R.string.charge_price),
                                                isSpannableTextView = true,
                                                spannableStringBuilder = result?.data?.price?.let {
                                                    ((it.toInt() / 10).toString()).buildSpannedText()
                                                }
                                        )
                                )
                                .addModel(
                                        BottomSheetRowModel(
                                                title = getString(R.string.shipping_type),
                                                data = request.transportStatus()
                                        )
                                )
                    } else {
                        addModel(
                                BottomSheetRowModel(
                                        title = getString(R.string.charge_price),
                                        isSpannableTextView = true,
                                        spannableStringBuilder = result?.data?.price?.let {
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
        // Stores the bill info in paymentHandler so onRetry can resend this BillMobileInfoRequest
        // with it.
        paymentInfo = result
        pendingRequest = request
        paymentHandler = info
        appSetting = setting
        PurchaseDetailBottomSheet(this)
                .setActionListener(this)
                .setTitle(request.title)
                .setPaymentInfo(paymentInfo = result, selectDefaultPaymentGetWay = presenter?.isLoading() == true)
                .setPayable(result?.data?.isPayableViaCredit ?: false)
                .setCredit(
                        hasEnoughCredit = result?.data?.isSufficientCredit ?: true,
                        credit = result?.data?.credit ?: "",
                        creditNeedsToIncrease = result?.data?.creditNeedsToIncrease ?: ""
                )
                .addModel(
                        BottomSheetRowModel(
                                title = getString(R.string.price),
                                isSpannableTextView = true,
                                spannableStringBuilder = paymentHandler?.price?.toInt()?.toString()?.buildSpannedText()
                        )
                )
                .addModel(
                        BottomSheetRowModel(
                                title = getString(R.string.phone_number),
                                data = request.phone
                        )
                )
                .apply {
                    // The shipping-type row is added only when AppHelper.isMobilePhone accepts
                    // request.phone.
                    if (AppHelper.isMobilePhone(request.phone)) {
                        addModel(
                                BottomSheetRowModel(
                                        title = getString(R.string.shipping_type),
                                        data = request.transportStatus()
                                )
                        )
                    }
                }
                .show()
    }

    override fun showWarning(message: String) {
        showSnackbar(message)
    }

    /**
     * Shop pre-invoice. Only paymentInfo is stored, and pendingRequest keeps whatever it held. A
     * successful result shows price and shipping cost, each divided by 10; a failed one shows its
     * description, if any, in a snackbar.
     */
    open fun showPaymentResult(request: ProductReserveRequest, result: GatewayResponse) {
        paymentInfo = result
        if (result.isSuccess) {
            PurchaseDetailBottomSheet(this)
                    .setActionListener(this)
                    .setTitle("پیش فاکتور خرید کالا")
                    .setCancellable(true)
                    .setPaymentInfo(paymentInfo = result, selectDefaultPaymentGetWay = presenter?.isLoading() == true)
                    .setPayable(result.data?.isPayableViaCredit == true)
                    .setCredit(
                            hasEnoughCredit = result.data?.isSufficientCredit ?: true,
                            credit = result.data?.credit ?: "",
                            creditNeedsToIncrease = result.data?.creditNeedsToIncrease ?: ""
                    )
                    .addModel(
                            BottomSheetRowModel(
                                    title = getString(R.string.transaction_price),
                                    isSpannableTextView = true,
                                    spannableStringBuilder = result.data?.price?.let {
                                        ((it.toInt() / 10).toString()).buildSpannedText()
                                    }
                            )
                    )
                    .addModel(
                            BottomSheetRowModel(
                                    title = getString(R.string.transaction_delivery),
                                    isSpannableTextView = true,
                                    spannableStringBuilder = result.data?.shippingCost?.let {
                                        (it / 10).toString().buildSpannedText()
                                    }
                            )
                    )
                    .show()
        } else {
            result.description?.let {
                showMessage3(it)
            }
        }
    }

    /**
     * Handles request code 1 from showCardInfo. Unlike paymentLauncher, a cancelled result is not
     * skipped: it is decoded when data and mplRequest exist, and otherwise failed_mpl_request is
     * shown.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        logInfo("${BaseActivity::class.java.name} onActivityResult $resultCode ${requestCode == 1}")
        super.onActivityResult(requestCode, resultCode, data)
            if (requestCode == 1) {
            if (data != null && mplRequest != null) {
                handleMplIntentResponse(resultCode, data)
                presenter?.showConfirmation(paymentInfo, mplRequest)
            } else {
                showMessageRes(R.string.failed_mpl_request)
            }
        }
    }

    /**
     * Order matters: the locale and the transitions window feature are set before super.onCreate,
     * and requestFeature must precede any content view. Night mode is forced off and bars are
     * painted white except on LandingActivity. Afterwards the layout is forced left-to-right, the
     * keyboard starts hidden with resize, and analytics and the connectivity manager are
     * initialised for later use.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        setEnglishLocale()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
        }
        try {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        } catch (ignore: Exception) {
        }
        if (this !is LandingActivity) {
            setStatusBarColor3(ContextCompat.getColor(this, R.color.white))
            setNavigationBarColor2(ContextCompat.getColor(this, R.color.white))
            setLightStatusBar(false)
            setLightNavigationBar(false)
        }
        if (this is AuthActivity) {
        }
        super.onCreate(savedInstanceState)
        window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
        window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
        analytics = FirebaseAnalytics.getInstance(this)
        connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    }

    /**
     * A toast that is still set is cancelled 3000 ms later by a Handler on the current looper,
     * after the activity has gone.
     */
    override fun onDestroy() {
        if (toast != null)
            Handler().postDelayed({ toast?.cancel() }, 3000)
        super.onDestroy()
    }

    /**
     * Unregisters the network callback and swallows the exception ConnectivityManager throws for a
     * callback that was never registered. networkCallback is null below API 24, so the wider API
     * 21 guard runs nothing there. The keyboard is hidden afterwards.
     */
    override fun onPause() {
        super.onPause()
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && networkCallback != null)
                connectivityManager?.unregisterNetworkCallback(networkCallback!!)
        } catch (ignore: Exception) {
        }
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

        // Both codes are matched by request code and by the first requested permission, and act
        // only when it was granted. An empty permissions array, which can come from a cancelled
        // request, matches neither.
        if (requestCode == STORAGE_AUTHORIZATION
                && permissions.isNotEmpty()
                && permissions[0] == Manifest.permission.WRITE_EXTERNAL_STORAGE
                && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            // transaction was stored by onDownload before the request, so this replays that
            // download.
            onDownload(transaction)
        }

        if (requestCode == DOWNLOAD_AUTHORIZATION
                && permissions.isNotEmpty()
                && permissions[0] == Manifest.permission.WRITE_EXTERNAL_STORAGE
                && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            // errorMessage holds the identifier saved by downloadFile(identifier).
            downloadFile(errorMessage)
        }
    }

    /**
     * Runs the post-gateway check once: with needsFetch set and both pendingRequest and
     * paymentInfo present, the identifier, or an empty string, goes to the presenter's
     * showMessage3 and needsFetch is cleared. It then registers the default-network callback,
     * paired with the unregister in onPause.
     */
    override fun onResume() {
        logInfo("${BaseActivity::class.java.name} onResume $needsFetch , ${pendingRequest != null} , ${paymentInfo != null}")
        super.onResume()
        if (needsFetch && pendingRequest != null && paymentInfo != null) {
            logInfo("${BaseActivity::class.java.name} fetch transaction ${presenter != null}")
            presenter?.showMessage3(paymentInfo?.data?.identifier ?: "")
            needsFetch = false
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && networkCallback != null)
            connectivityManager?.registerDefaultNetworkCallback(networkCallback!!)
    }

    /**
     * Any exception thrown by super.onStart is swallowed.
     */
    override fun onStart() {
        try {
            super.onStart()
        } catch (ignore: Exception) {
        }
    }

    /**
     * Opens the add-credit sheet prefilled with the shortfall; finishing it hides the keyboard,
     * and paying goes through CreditSubmitAction with the sheet and this activity.
     */
    override fun onCreditIncrease(creditNeedsToIncrease: String) {
        AddCreditBottomSheet(this)
                .apply {
                    setCurrentCredit(creditNeedsToIncrease)
                    setActionDoneListener { this@BaseActivity.hideView() }
                    setOnPayClickListener(
                            CreditSubmitAction(
                                    sheet = this,
                                    activity = this@BaseActivity
                            )
                    )
                    showDialog()
                }
    }


    override fun showMessageRes(@StringRes id: Int) {
        showSnackbar(getString(id))
    }

    /**
     * Both resource-based message methods go to the snackbar, so this shows no Toast.
     */
    override fun showToastRes(@StringRes resId: Int) {
        showSnackbar(getString(resId))
    }

    /**
     * Dismisses the loading dialog first, then forces the soft keyboard through toggleSoftInput.
     */
    open fun showKeyboard(editText: EditText) {
        hideLoading()
        logInfo("ir.mimelin.android.ui.base.view.BaseActivity , showKeyboard")
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        if (imm != null)
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1)
        else logInfo("InputMethodManager is null")
    }

    /**
     * Hides the soft keyboard from the focused view's window; with nothing focused it does
     * nothing.
     */
    override fun hideView() {
        logInfo("ir.mimelin.android.ui.base.view.BaseActivity , hideKeyboard")

        val view: View? = this.currentFocus
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            if (imm != null)
                imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Charity result sheet from showReceipt: title, bill id, tracking code, date, status, and the
     * description formatted through formatText.
     */
    open fun showPurchaseSummary(item: Transaction?) {
        val helper = TransactionResultHelper(this).setTransaction(item).setButtonListener(this)
        helper.addPurchaseItem(
            BottomSheetRowModel(
                getString(string.transaction_title),
                data = item?.titleText()
            )
        )
        helper.addPurchaseItem(
            BottomSheetRowModel(
                getString(string.billNumber),
                data = item?.details?.bill?.billId
            )
        )
        helper.addPurchaseItem(
            BottomSheetRowModel(
                getString(string.trackingCode),
                data = item?.internalTrackingNumber
            )
        )
        helper.addPurchaseItem(
            BottomSheetRowModel(
                getString(string.transaction_date),
                data = item?.formattedDate(),
                isSpannableTextView = true
            )
        )
        helper.addPurchaseItem(
            BottomSheetRowModel(
                getString(string.transaction_status),
                data = item?.statusText(),
                isSpannableTextView = true
            )
        )
        helper.addPurchaseItem(
            BottomSheetRowModel(
                getString(string.description),
                spannableStringBuilder = item?.description?.formatText(),
                isCheckable = true
            )
        )
        helper.show()
    }

    /**
     * Deposit result sheet with alternate buttons. The phone row appears only when the pending
     * request is a BillMobileInfoRequest, and it is read from that request rather than from the
     * transaction.
     */
    open fun showDepositDetails(transaction: Transaction?) {
        if (transaction == null) {
            return
        }
        val helper = TransactionResultHelper(this)
            .setTransaction(transaction)
            .setButtonListener(this)
            .setShowCloseButton(false)
            .setShowButton(true)
            .setShowAltButtons(true)
        helper.addPurchaseItem(
            BottomSheetRowModel(
                getString(string.transaction_title),
                data = transaction.titleText()
            )
        )
        helper.addPurchaseItem(
            BottomSheetRowModel(
                getString(string.depositNumber),
                data = transaction.details?.bill?.billId
            )
        )
        helper.addPurchaseItem(
            BottomSheetRowModel(
                getString(string.depositOwner),
                data = transaction.details?.bill?.billTitle
            )
        )
        if (pendingRequest is BillMobileInfoRequest) {
            helper.addPurchaseItem(
                BottomSheetRowModel(
                    getString(string.phoneNumber),
                    data = (pendingRequest as? BillMobileInfoRequest)?.phone
                )
            )
        }
        helper.addPurchaseItem(
            BottomSheetRowModel(
                getString(string.trackingCode),
                data = transaction.internalTrackingNumber
            )
        )
        helper.addPurchaseItem(
            BottomSheetRowModel(
                getString(string.transaction_date),
                data = transaction.formattedDate(),
                isSpannableTextView = true
            )
        )
        helper.addPurchaseItem(
            BottomSheetRowModel(
                getString(string.transaction_status),
                data = transaction.statusText(),
                isSpannableTextView = true
            )
        )
        helper.addPurchaseItem(
            BottomSheetRowModel(
                getString(2131952697),
                spannableStringBuilder = transaction.description?.formatText(),
                isCheckable = true
            )
        )
        helper.show()
    }

    /**
     * Insurance rows are added only for values that exist, and the holder name must also be
     * non-blank, so missing values drop their rows rather than showing empty ones. Numeric fields
     * pass through toInt before display.
     */
    fun showInsuranceDetails(transaction: Transaction) {
        val helper = TransactionResultHelper(this)
        val policyHolder = transaction.details?.insurance?.details?.policyHolder
        (policyHolder?.fullName)?.apply {
            if (this.isNotBlank())
                helper.addPurchaseItem(
                    BottomSheetRowModel(
                        "بیمه\u200cگذار",
                        data = this
                    )
                )
        }
        transaction.details?.insurance?.details?.company?.name?.apply {
            helper.addPurchaseItem(
                BottomSheetRowModel(
                    "شرکت بیمه",
                    data = this
                )
            )
        }
        transaction.details?.insurance?.insuranceType?.apply {
            helper.addPurchaseItem(
                BottomSheetRowModel(
                    "نوع بیمه",
                    data = this
                )
            )
        }
        transaction.details?.insurance?.details?.usage?.apply {
            helper.addPurchaseItem(
                BottomSheetRowModel(
                    "کاربری خودرو",
                    data = this
                )
            )
        }
        transaction.details?.insurance?.details?.carModel?.carBrandName?.apply {
            helper.addPurchaseItem(
                BottomSheetRowModel(
                    "مشخصات خودرو",
                    data = this
                )
            )
        }
        transaction.details?.insurance?.details?.manufactureYear?.toInt()?.toString()?.apply {
            helper.addPurchaseItem(
                BottomSheetRowModel(
                    "سال ساخت خودرو",
                    data = this
                )
            )
        }
        // The premium row uses formatTextWithSize, not the formatText used by the other
        // sheets.
        transaction.priceToman()?.apply {
            helper.addPurchaseItem(
                BottomSheetRowModel(
                    "حق بیمه",
                    spannableStringBuilder = this.formatTextWithSize(),
                    isCheckable = true
                )
            )
        }
        transaction.details?.insurance?.invoice?.getFormattedDate()?.apply {
            helper.addPurchaseItem(
                BottomSheetRowModel(
                    "تاریخ سفارش",
                    data = this
                )
            )
        }
        transaction.details?.insurance?.details?.durationMonths?.apply {
            helper.addPurchaseItem(
                BottomSheetRowModel(
                    "مدت اعتبار",
                    data = "${this.toInt()} ماهه"
                )
            )
        }
        transaction.details?.insurance?.details?.commitmentCount?.apply {
            helper.addPurchaseItem(
                BottomSheetRowModel(
                    "سقف تعهدات",
                    spannableStringBuilder = this.toInt().toString().formatTextWithSize(),
                    isCheckable = true
                )
            )
        }

        // Tracking code, date, status and insurance status follow the insurance-specific rows.
        helper
            .setTransaction(transaction)
            .setButtonListener(this)
            .setShowCloseButton(false)
            .setHideButtons(false)

        helper.addPurchaseItem(BottomSheetRowModel(getString(string.trackingCode), data = transaction.internalTrackingNumber, dataTextColor = R.color.background))
        helper.addPurchaseItem(BottomSheetRowModel(getString(R.string.transaction_date), data = transaction.formattedDate(), isSpannableTextView = true))
        helper.addPurchaseItem(BottomSheetRowModel(getString(R.string.transaction_status), data = transaction.statusText(), isSpannableTextView = true))
        helper.addPurchaseItem(BottomSheetRowModel(getString(string.insuranceStatus), data = transaction.details?.insurance?.insuranceStatus.toString(), isSpannableTextView = true))
        helper.show()
    }

    /**
     * Internet-package result sheet: title, package name, tracking code, date, status and
     * formatted description.
     */
    open fun showTransferSummary(transaction: Transaction?) {
        val helper = TransactionResultHelper(this).setTransaction(transaction).setButtonListener(this)
        helper.addPurchaseItem(
            BottomSheetRowModel(
                getString(string.transaction_title),
                data = transaction?.titleText()
            )
        )
        helper.addPurchaseItem(
            BottomSheetRowModel(
                getString(string.simCharge_package),
                data = transaction?.details?.mobilePackage?.name
            )
        )
        helper.addPurchaseItem(
            BottomSheetRowModel(
                getString(string.trackingCode),
                data = transaction?.internalTrackingNumber,
                dataTextColor = R.color.background
            )
        )
        helper.addPurchaseItem(
            BottomSheetRowModel(
                getString(string.transaction_date),
                data = transaction?.formattedDate(),
                isSpannableTextView = true
            )
        )
        helper.addPurchaseItem(
            BottomSheetRowModel(
                getString(string.transaction_status),
                data = transaction?.statusText(),
                isSpannableTextView = true
            )
        )
        helper.addPurchaseItem(
            BottomSheetRowModel(
                getString(2131952668),
                spannableStringBuilder = transaction?.description?.formatText(),
                isCheckable = true
            )
        )
        helper.show()
    }

    /**
     * Money-transfer result. The destination card prefers a saved destination card whose
     * transactionIdentifier matches this transaction, falling back to the transaction's own
     * destination; the logo always comes from the transaction's destination. The repeat layout is
     * hidden.
     */
    open fun showDestinationCardDetails(transaction: Transaction?) {
        val destinationCardNumber: String? = presenter?.getSavedDestinationCards()
            ?.firstOrNull { it.transactionIdentifier == transaction?.identifier }
            ?.destinationCardNumber
        transaction?.also {
            TransactionResultHelper(this@BaseActivity)
                .setTransaction(transaction)
                .setButtonListener(this)
                .setShowButton(true)
                .hideRepeatLayout()
                .setShowCloseButton(false).apply {
                    addPurchaseItem(
                        BottomSheetRowModel(
                            getString(string.transaction_title),
                            data = transaction.titleText()
                        )
                    )
                    addPurchaseItem(
                        BottomSheetRowModel(
                            getString(string.trackingCode),
                            data = transaction.internalTrackingNumber
                        )
                    )
                    addPurchaseItem(
                        BottomSheetRowModel(
                            getString(string.destinationCardBankName),
                            data = transaction.details?.moneyTransfer?.bankName,
                            dataTextColor = R.color.background
                        )
                    )
                    addPurchaseItem(
                        BottomSheetRowModel(
                            getString(string.sourceCard),
                            data = (transaction.details?.moneyTransfer?.source),
                            leftIcon = DebitCard.getLogoByCardNumber(transaction.details?.moneyTransfer?.source)
                        )
                    )
                    addPurchaseItem(
                        BottomSheetRowModel(
                            getString(string.destinationCardIban),
                            data = transaction.details?.moneyTransfer?.iban,
                            dataTextColor = R.color.background
                        )
                    )
                    addPurchaseItem(
                        BottomSheetRowModel(
                            getString(string.destinationCard),
                            data = destinationCardNumber ?: transaction.details?.moneyTransfer
                                ?.destination,
                            leftIcon = DebitCard.getLogoByCardNumber(
                                transaction.details?.moneyTransfer?.destination
                            )
                        )
                    )
                    addPurchaseItem(
                        BottomSheetRowModel(
                            getString(string.transaction_date),
                            data = transaction.formattedDate(),
                            isSpannableTextView = true
                        )
                    )
                    addPurchaseItem(
                        BottomSheetRowModel(
                            getString(string.transaction_status),
                            data = transaction.statusText(),
                            isSpannableTextView = true
                        )
                    )
                    addPurchaseItem(
                        BottomSheetRowModel(
                            getString(string.amount),
                            spannableStringBuilder = transaction.description?.formatText(),
                            isCheckable = true
                        )
                    )
                }
                .show()
        }
    }


    /**
     * Queued-withdrawal notice: the description as error text, title, error icon and gray title,
     * then recipient, the current time and the amount with colours.
     */
    override fun showTransferResult(
        request: WithdrawalRequest,
        withdrawalResponse: WithdrawalResponse?
    ) {
        presenter?.hideKeyboard()

        val transactionHelper = TransactionResultHelper(this)
            .setShowCloseButton(false)
            .setShowButton(true)
            .setTransaction(null)
            .setUseDetailTitle(false)
            .setShowCloseButton(false)
        transactionHelper.setError(getString(R.string.in_the_queue_to_do_description))
        transactionHelper.setTitle(getString(R.string.in_the_queue_to_do))
        transactionHelper.setIconRes(R.drawable.ic_error)
        transactionHelper.setTitleColorRes(R.color.gray1)
        transactionHelper.setButtonListener(this)
            .addPurchaseItem(
                BottomSheetRowModel(
                    title = getString(R.string.dialog_receiver_title),
                    data = request.title
                )
            )
            .addPurchaseItem(
                BottomSheetRowModel(
                    title = getString(R.string.dialog_buy_date),
                    data = AppHelper.formatTimestamp(currentTime())
                )
            )
        transactionHelper
            .addPurchaseItem(
                BottomSheetRowModel(
                    title = getString(R.string.dialog_price),
                    spannableStringBuilder = request.amountToman().formatPriceWithColors(),
                    isSpannableTextView = true
                )
            )
            .show()

    }

    /**
     * Only logs; no bill list is shown here.
     */
    override fun showBillList(request: BillTransactionRequest, userInfo: BillResponse.BalanceCallback?) {
        logInfo("ir.mimelin.android.ui.base.view.BaseActivity showBillInfoDetail")
    }


    /********************************************
     * Set Loading State
     *******************************************/
    override fun hideLoading() {
        logInfo("ir.mimelin.android.ui.base.view.BaseActivity hideLoading")

        // Dismiss exceptions, such as those from a window already detached, are swallowed.
        try {
            if (loadingDialog?.isShowing == true) loadingDialog?.dismiss()
        } catch (e: Exception) {
        }
    }


    /********************************************
     * Snackbar
     *******************************************/

    fun showSnackbar(message: String, @StringRes actionTextRes: Int, callback: Callback?) {
        // Any loading dialog is dismissed first, even when the message is then dropped.
        hideLoading()
        // A new snackbar is built only when none exists or isShownOrQueued is false. Otherwise the call
        // shows nothing and the message is dropped.
        if (snackbar == null || snackbar?.isShownOrQueued == false) {
            snackbar = Snackbar.make(
                findViewById(android.R.id.content),
                message,
                Snackbar.LENGTH_LONG
            )

            // The default snackbar children are removed and replaced with the snackbar_base
            // layout, so its title and link TextViews carry the message and action.
            val layout = snackbar?.view as Snackbar.SnackbarLayout
            val parentParams = layout.layoutParams
            layout.layoutParams = parentParams as FrameLayout.LayoutParams
            layout.removeAllViews()

            val snackbarView = View.inflate(this, R.layout.snackbar_base, null)
            val linkTextView = snackbarView.findViewById<View>(R.id.textview_link) as TextView
            val titleTextView = snackbarView.findViewById<View>(R.id.textview_title) as TextView
            titleTextView.text = message
            // The link gets text and a click listener only with both a non-zero resource and a
            // callback; otherwise it keeps the layout's own text.
            if (actionTextRes != 0 && callback != null) {
                linkTextView.setText(actionTextRes)
                linkTextView.setOnClickListener { callback.onAction() }
            }

            titleTextView.setTextColor(ContextCompat.getColor(this, R.color.white))
            linkTextView.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
            linkTextView.typeface = FontUtils.getRegularFont(this)
            titleTextView.typeface = FontUtils.getRegularFont(this)

            layout.addView(snackbarView, 0)
            try {
                // When the first child of the content view holds a view tagged
                // bottomNavigationView, the snackbar is anchored above it; lookup failures are
                // ignored.
                val bottomNavigationView =
                    (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)
                        ?.findViewWithTag<BottomNavigationView>("bottomNavigationView")
                if (bottomNavigationView != null)
                    snackbar?.setAnchorView(bottomNavigationView)
            } catch (e: Exception) {
            }
            snackbar?.show()
        }
    }

    override fun showPaymentStep(userPhoneNumber: UserPhoneNumber, stepId: Int) {
    }

    override fun showProfile(userInfo: UserInfoResponse?) {
    }

    open fun onCleared() {
    }


    /********************************************
     * Buying Online Services Handling
     *******************************************/

    /**
     * Payment details for purchasing a flight; pays from credit right away when it is enough.
     *
     * @param request booking request of the purchase
     * @param flightInfo flight and passengers of the purchase
     * @param paymentResult payment info of the purchase
     * @param setting app settings
     */

    override fun showSummary(
        request: FlightBookingRequest,
        flightInfo: FlightInfo,
        paymentResult: GatewayResponse?,
        setting: SettingModel
    ) {
        pendingRequest = request
        paymentInfo = paymentResult
        this.flightInfo = flightInfo
        appSetting = setting

        // Uses isCreditPaymentEnabled() and the payableViaCredit and sufficientCredit fields:
        // enough credit pays through onWalletPayment without a sheet, while too little shows
        // error_insufficient_credit and continues to the sheet.
        if (setting.isCreditPaymentEnabled() && paymentResult?.data?.payableViaCredit == true) {
            if (paymentResult.data?.sufficientCredit == true) {
                onWalletPayment()
                return
            } else showToastRes(R.string.error_insufficient_credit)
        }

        // Rows: a type-1 header for the departure flight, then one type-2 row per adult, child and
        // infant; a round trip repeats this for the return flight. Example: 2 adults and 1 child
        // on a round trip give 1+3+1+3 = 8 rows.
        FlightPurchaseDetailBottomSheet(this)
            .setButtonListener(this)
            .setTitle(getString(R.string.dialog_title_purchase_credit_payment))
            .setFlightResult(paymentResult)
            .setShowSecondButton(paymentResult?.data?.payableViaCredit ?: false)
            .setCredit(
                paymentResult?.data?.sufficientCredit ?: true,
                paymentResult?.data?.creditNeedsToIncrease ?: ""
            )
            .setFlightInfo(this.flightInfo!!)
            .addRow(FlightPurchaseDetailBottomSheet.ItemRow(type = 1,flightModel = flightInfo.departureFlightModel))
            .addRows(flightInfo.adultPassengers.map{
                FlightPurchaseDetailBottomSheet.ItemRow(type = 2,passenger = it,flightModel = flightInfo.departureFlightModel)
            })
            .addRows(flightInfo.childPassengers.map {
                FlightPurchaseDetailBottomSheet.ItemRow(type = 2,passenger = it,flightModel = flightInfo.departureFlightModel)})
            .addRows(flightInfo.infantPassengers.map {
                FlightPurchaseDetailBottomSheet.ItemRow(type = 2,passenger = it,flightModel = flightInfo.departureFlightModel)})
            .apply {
                if (flightInfo.tripType == TripType.ROUND_TRIP) {
                    addRow(FlightPurchaseDetailBottomSheet.ItemRow(type = 1,flightModel = flightInfo.returnFlightModel))
                        .addRows(flightInfo.adultPassengers.map{
                            FlightPurchaseDetailBottomSheet.ItemRow(type = 2,passenger = it,flightModel = flightInfo.returnFlightModel)
                        })
                        .addRows(flightInfo.childPassengers.map {
                            FlightPurchaseDetailBottomSheet.ItemRow(type = 2,passenger = it,flightModel = flightInfo.returnFlightModel)})
                        .addRows(flightInfo.infantPassengers.map {
                            FlightPurchaseDetailBottomSheet.ItemRow(type = 2,passenger = it,flightModel = flightInfo.returnFlightModel)})

                }
            }
            .show()
    }

    /**
     * Shop result sheet: fixed rows for title, date, tracking code, bank tracking id and price,
     * then optional rows for product price, code, expiry, required fields and colours, each added
     * only when its value exists.
     */
    open fun showTransactionDetail(transaction: Transaction) {
        presenter?.hideKeyboard()

        val transactionHelper = TransactionResultHelper(this)
            .setTransaction(transaction)
            .setShowButton(false)
            .setShowShareButton(false)
            .setShowButton(false)
            .setShowCloseButton(false)
            .setButtonListener(this)
            .addPurchaseItem(
                BottomSheetRowModel(
                    title = getString(2131953056),
                    data = transaction.titleText()
                )
            )
            .addPurchaseItem(
                BottomSheetRowModel(
                    title = getString(R.string.dialog_buy_date),
                    data = transaction.formattedDate()
                )
            )
            .addPurchaseItem(
                BottomSheetRowModel(
                    title = getString(2131953059),
                    data = transaction.internalTrackingNumber,
                    canCopyData = true
                )
            )
            .addPurchaseItem(
                BottomSheetRowModel(
                    title = getString(2131953055),
                    data = transaction.paymentDetails?.bankTrackingId,
                    canCopyData = true
                )
            )
            .addPurchaseItem(
                BottomSheetRowModel(
                    title = getString(R.string.dialog_price),
                    spannableStringBuilder = transaction.priceToman()?.formatPriceWithColors(),
                    isSpannableTextView = true
                )
            )

        // price is kept in rials, shown in tomans
        transaction.details?.shopInfo?.product?.price?.let { (it / 10).toString() }?.formatPrice()?.let {
            // Example: a product price of 250000 is divided to 25000 before formatPrice.
            transactionHelper.addPurchaseItem(
                BottomSheetRowModel(
                    title = getString(2131952940),
                    spannableStringBuilder = it,
                    isSpannableTextView = true
                )
            )
        }

        transaction.details?.shopInfo?.codeInfo?.code?.let {
            transactionHelper.addPurchaseItem(
                BottomSheetRowModel(
                    title = getString(2131952479),
                    data = it
                )
            )
        }

        transaction.details?.shopInfo?.codeInfo?.expireDate?.let {
            try {
                // The 'Z' is a quoted literal, so the time zone is set to UTC explicitly. If
                // parsing fails, the trace is printed and no expiry row is added.
                val date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(it)
                transactionHelper.addPurchaseItem(
                    BottomSheetRowModel(
                        title = getString(2131952199),
                        data = AppHelper.formatDate(date)
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // List-valued results print as "[a, b]"; the bracket replacements turn that into " a, b "
        // with spaces in place of brackets.
        transaction.details?.shopInfo?.requireFields?.forEach {
            transactionHelper.addPurchaseItem(
                BottomSheetRowModel(
                    title = it.title,
                    data = it.result
                        .toString().replace(']', ' ').replace('[', ' ')
                )
            )
        }

        // Colour keys are listed the same way, and the row is skipped when there are none.
        transaction.details?.shopInfo?.colors?.map { it.key }?.let {
            if (it.isNotEmpty()) {
                transactionHelper.addPurchaseItem(
                    BottomSheetRowModel(
                        title = getString(2131951906),
                        data = it.toString().replace(']', ' ').replace('[', ' ')
                    )
                )
            }
        }

        transactionHelper.show()
    }
}
