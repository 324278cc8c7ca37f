package ir.mimelin.android.ui.base.view

import app.model.UserPhoneNumber
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import bill.BillTransactionRequest
import billing.BillInfo
import app.bottomsheet.BottomSheetRowModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import app.model.search.FlightBookingRequest
import app.model.search.FlightInfo
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.data.model.api.transaction.WithdrawalRequest
import ir.mimelin.android.helper.TripType
import ir.mimelin.android.ui.useful.FlightPurchaseDetailBottomSheet
import ir.mimelin.android.ui.useful.PurchaseDetailBottomSheet
import java.text.SimpleDateFormat
import app.fragment.TransactionView
import app.model.payment.GatewayResponse
import app.model.payment.TitledItem
import app.model.payment.WithdrawalResponse
import app.presenter.TransferContract
import app.model.account.UserInfoResponse
import settings.SettingModel
import app.sheets.TransactionDialog
import app.sheets.TransactionResultHelper
import app.util.AppHelper
import app.util.FontUtils
import utils.currentTime
import utils.formatPrice
import utils.formatPriceWithColors
import utils.logInfo

@Suppress("MemberVisibilityCanBePrivate")
abstract class BaseActivity : AppCompatActivity(), TransactionView,
    PurchaseDetailBottomSheet.PaymentActionListener,
    TransactionResultHelper.ActionListener,
    TransactionDialog.ActionListener {

    interface Callback {
        fun onAction()
    }

    var paymentInfo: GatewayResponse? = null
    var snackbar: Snackbar? = null
    var loadingDialog: Dialog? = null
    var actionDialog: Dialog? = null
    var appSetting: SettingModel? = null

    // flight fields
    var pendingRequest: TitledItem? = null
    var flightInfo: FlightInfo? = null

    var errorMessage = ""
    var presenter: TransferContract<*>? = null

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
        // A transfer is shown as queued, with an error icon and a gray title, not as a completed
        // result.
        transactionHelper.setError(getString(R.string.in_the_queue_to_do_description))
        transactionHelper.setTitle(getString(R.string.in_the_queue_to_do))
        transactionHelper.setIconRes(R.drawable.ic_error)
        transactionHelper.setTitleColorRes(R.color.gray1)
        transactionHelper.setActionListener(this)
            .addPurchaseItem(
                BottomSheetRowModel(
                    title = getString(R.string.dialog_receiver_title),
                    value = request.getTitle()
                )
            )
            .addPurchaseItem(
                BottomSheetRowModel(
                    title = getString(R.string.dialog_buy_date),
                    value = AppHelper.formatTimestamp(currentTime())
                )
            )
        transactionHelper
            .addPurchaseItem(
                BottomSheetRowModel(
                    title = getString(R.string.dialog_price),
                    valueSpannable = request.amountToman().formatPriceWithColors(),
                    isPriceRow = true
                )
            )
            .show3()

    }

    /**
     * Here this only logs. Subclasses that show bill details override it.
     */
    override fun showBillInfoDetail(request: BillTransactionRequest, userInfo: BillInfo.BalanceCallback?) {
        logInfo("ir.mimelin.android.ui.base.view.BaseActivity showBillInfoDetail")
    }


    /********************************************
     * Set Loading State
     *******************************************/
    override fun hideLoading() {
        logInfo("ir.mimelin.android.ui.base.view.BaseActivity hideLoading")

        try {
            // It dismisses only a showing dialog, and any exception is swallowed, so this method
            // never throws.
            if (loadingDialog?.isShowing == true) loadingDialog?.dismiss()
        } catch (e: Exception) {
        }
    }


    /********************************************
     * Snackbar
     *******************************************/

    fun showSnackbar(message: String, @StringRes actionTextRes: Int, callback: Callback?) {
        // Loading is hidden first so the dialog does not stay over the message.
        hideLoading()
        // A new snackbar is built only when none exists or I() returns false. Otherwise the call
        // shows nothing and the message is dropped.
        if (snackbar == null || snackbar?.I() == false) {
            snackbar = Snackbar.make(
                findViewById(android.R.id.content),
                message,
                Snackbar.LENGTH_LONG
            )

            val layout = snackbar?.E() as Snackbar.SnackbarLayout
            val parentParams = layout.layoutParams
            layout.layoutParams = parentParams as FrameLayout.LayoutParams
            // The default snackbar children are removed and replaced by the inflated custom view
            // at index 0.
            layout.removeAllViews()

            val snackbarView = View.inflate(this, R.layout.snackbar_base, null)
            val linkTextView = snackbarView.findViewById<View>(R.id.textview_link) as TextView
            val titleTextView = snackbarView.findViewById<View>(R.id.textview_title) as TextView
            titleTextView.text = message
            // The link gets text and a click handler only when both a non-zero resource and a
            // callback are given. Otherwise it keeps what the layout inflates.
            if (actionTextRes != 0 && callback != null) {
                linkTextView.setText(actionTextRes)
                linkTextView.setOnClickListener { callback.onAction() }
            }

            titleTextView.setTextColor(ContextCompat.getColor(this, R.color.white))
            linkTextView.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
            linkTextView.typeface = FontUtils.getRegularFont(this)
            titleTextView.typeface = FontUtils.getRegularFont(this)

            layout.addView(snackbarView, 0)
            // The bottom navigation is looked up by tag inside the first child of the content
            // view. If it is absent or the lookup throws, the snackbar shows without an anchor.
            try {
                val bottomNavigationView =
                    (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)
                        ?.findViewWithTag<BottomNavigationView>("bottomNavigationView")
                if (bottomNavigationView != null)
                    snackbar?.setAnchorView(bottomNavigationView)
            } catch (e: Exception) {
            }
            snackbar?.S()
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
        // These are stored before any branch, so the purchase state is set whether the wallet path
        // or the sheet follows.
        pendingRequest = request
        paymentInfo = paymentResult
        this.flightInfo = flightInfo
        appSetting = setting

        // The wallet pays right away only when credit payment is enabled, the result allows credit
        // and credit is enough. It then returns and no sheet is shown. With too little credit a
        // toast appears and the sheet below still opens.
        if (setting.isCreditPaymentEnabled() && paymentResult?.data?.payableViaCredit == true) {
            if (paymentResult.data?.sufficientCredit == true) {
                onWalletPayment()
                return
            } else showToastRes(R.string.error_insufficient_credit)
        }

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
                // Passenger rows use type 2 and flight rows type 1. Each leg lists adults, then
                // children, then infants.
                FlightPurchaseDetailBottomSheet.ItemRow(type = 2,passenger = it,flightModel = flightInfo.departureFlightModel)
            })
            .addRows(flightInfo.childPassengers.map {
                FlightPurchaseDetailBottomSheet.ItemRow(type = 2,passenger = it,flightModel = flightInfo.departureFlightModel)})
            .addRows(flightInfo.infantPassengers.map {
                FlightPurchaseDetailBottomSheet.ItemRow(type = 2,passenger = it,flightModel = flightInfo.departureFlightModel)})
            .apply {
                // Only a round trip repeats the flight row and every passenger against the return
                // flight model.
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

    open fun showTransactionDetail(transaction: Transaction) {
        presenter?.hideKeyboard()

        // The button, share and close controls are all hidden for a past transaction.
        val transactionHelper = TransactionResultHelper(this)
            .setTransaction(transaction)
            .setShowButton(false)
            .setShowShareButton(false)
            .setShowButton(false)
            .setShowCloseButton(false)
            .setActionListener(this)
            .addPurchaseItem(
                BottomSheetRowModel(
                    title = getString(2131953056),
                    value = transaction.name
                )
            )
            .addPurchaseItem(
                BottomSheetRowModel(
                    title = getString(R.string.dialog_buy_date),
                    value = transaction.date
                )
            )
            .addPurchaseItem(
                BottomSheetRowModel(
                    title = getString(2131953059),
                    value = transaction.trackingCode,
                    isCopyable = true
                )
            )
            .addPurchaseItem(
                BottomSheetRowModel(
                    title = getString(2131953055),
                    value = transaction.payment?.referenceNumber,
                    isCopyable = true
                )
            )
            .addPurchaseItem(
                BottomSheetRowModel(
                    title = getString(R.string.dialog_price),
                    valueSpannable = transaction.amount?.formatPriceWithColors(),
                    isPriceRow = true
                )
            )

        // price is kept in rials, shown in tomans
        transaction.details?.shopInfo?.price?.let { (it / 10).toString() }?.formatPrice()?.let {
            // The row is added only when a price exists. A stored 250000 is shown as 25000.
            transactionHelper.addPurchaseItem(
                BottomSheetRowModel(
                    title = getString(2131952940),
                    valueSpannable = it,
                    isPriceRow = true
                )
            )
        }

        // The code row appears only when shopInfo carries a code.
        transaction.details?.shopInfo?.codeInfo?.code?.let {
            transactionHelper.addPurchaseItem(
                BottomSheetRowModel(
                    title = getString(2131952479),
                    value = it
                )
            )
        }

        transaction.details?.shopInfo?.codeInfo?.expireDate?.let {
            try {
                // The 'Z' is a quoted literal, so the text is read in the device's default time
                // zone, not UTC. If parsing fails, the trace is printed and no expiry row is
                // added.
                val date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").parse(it)
                transactionHelper.addPurchaseItem(
                    BottomSheetRowModel(
                        title = getString(2131952199),
                        value = AppHelper.formatDate(date)
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        transaction.details?.shopInfo?.attributes?.forEach {
            transactionHelper.addPurchaseItem(
                BottomSheetRowModel(
                    title = it.title,
                    value = it.result
                        .toString().replace(']', ' ').replace('[', ' ')
                )
            )
        }

        transaction.details?.shopInfo?.colors?.map { it.name }?.let {
            // An empty color list adds no row. A missing one adds none either.
            if (it.isNotEmpty()) {
                transactionHelper.addPurchaseItem(
                    BottomSheetRowModel(
                        title = getString(2131951906),
                        value = it.toString().replace(']', ' ').replace('[', ' ')
                    )
                )
            }
        }

        transactionHelper.show3()
    }

    companion object

}
