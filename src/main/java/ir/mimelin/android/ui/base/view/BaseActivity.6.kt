package ir.mimelin.android.ui.base.view

import android.annotation.TargetApi
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.LocaleList
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.FileProvider
import androidx.navigation.findNavController
import bill.BillMobileInfoRequest
import bill.BillTransactionRequest
import app.bottomsheet.BottomSheetRowModel
import com.pelvolor.mpg.core.MPG
import com.pelvolor.mpg.core.domain.callbacks.BillPaymentCallback
import com.pelvolor.mpg.core.domain.receipt.BillPayment
import com.pelvolor.mpg.core.domain.receipt.Receipt
import com.pelvolor.mpg.core.domain.receipt.Transfer
import common.DateFormatter
import common.buildDialog
import common.getTimestamp
import common.logInfo
import common.toPriceSpannable
import app.binding.ThreeButtonsBinding
import ir.mimelin.android.data.model.api.transaction.MobileTopUpTransactionRequest
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.data.model.api.transaction.WithdrawalRequest
import ir.mimelin.android.ui.useful.PurchaseDetailBottomSheet
import ir.mimelin.android.ui.evrato.flight.refund.RefundActivity
import ir.mimelin.android.utils.getColorCompat
import app.payment2.PelvoLorBillPayment
import app.payment2.PelvoLorMoneyTransferPayment
import app.payment2.PelvoLorReceipt
import links.openUrl
import mvp.MvpView
import app.evrato.myticket.MyTicketFragmentDirections
import app.model.payment.CharityTransactionRequest
import app.model.payment.GatewayResponse
import app.model.payment.IncreaseCreditItem
import app.model.payment.PelvoLorValidateBody
import app.model.payment.NetPackageTransactionRequest
import app.model.payment.TitledItem
import app.model.payment.WithdrawalResponse
import presenter.Presenter
import setting.SettingModel
import app.sheets.TransactionDialog
import app.sheets.TransactionResultHelper
import java.io.File
import java.util.Locale

/**
 * Base for screens that run the payment flows; it holds the pending request and gateway response
 * so that sheet and dialog callbacks can act on them later.
 */
abstract class BaseActivity : AppCompatActivity(), MvpView, PurchaseDetailBottomSheet.PaymentActionListener,
    TransactionResultHelper.ActionListener, TransactionDialog.ActionListener {

    var presenter: Presenter<*>? = null
    /**
     * The last request sent to payment; onRetry dispatches on its runtime type, and null means
     * there is nothing to repeat.
     */
    var pendingRequest: TitledItem? = null
    var appSetting: SettingModel? = null
    var paymentInfo: GatewayResponse? = null
    var loadingDialog: Dialog? = null
    var actionDialog: Dialog? = null
    var pendingRetry: Boolean = false

    /**
     * Each request type maps to one presenter call; a null or unlisted type does nothing.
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
                getPaymentListener()
            )
            is BillMobileInfoRequest -> presenter?.loadDestinationCard(
                request,
                getPaymentHandler()
            )
            is CharityTransactionRequest -> presenter?.showTransferResult(request)
            is IncreaseCreditItem -> presenter?.showPaymentError(request)
            is WithdrawalRequest -> presenter?.showTransactionReceipt(request)
        }
    }

    override fun showChargeResult(
        request: CharityTransactionRequest,
        response: GatewayResponse?,
        settings: SettingModel
    ) {
        // Stored before any early return, so the credit payment and later sheet actions see this
        // request and response.
        paymentInfo = response
        pendingRequest = request
        appSetting = settings
        // Pay straight from the credit when the settings allow it and the credit is enough
        if (settings.isAutoPayWithCredit && response?.data?.isPayableViaCredit == true) {
            // With auto-pay on but too little credit, a toast is shown and the code falls through
            // to the sheet so the user can choose how to pay.
            if (response.data?.isSufficientCredit == true) {
                payWithCredit()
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
                    value = request.charity?.title
                )
            )
            .addModel(
                BottomSheetRowModel(
                    getString(2131952049),
                    isPrice = true,
                    price = request.amount.toPriceSpannable()
                )
            )
            .show()
    }

    override fun showBillPayment(
        request: NetPackageTransactionRequest,
        paymentData: GatewayResponse?,
        settings: SettingModel
    ) {
        pendingRequest = request
        paymentInfo = paymentData
        appSetting = settings
        // Same auto-pay rule as showChargeResult: credit is used only when the settings allow it
        // and the response marks it payable and sufficient.
        if (settings.isAutoPayWithCredit && paymentData?.data?.isPayableViaCredit == true) {
            if (paymentData.data?.isSufficientCredit == true) {
                payWithCredit()
                return
            } else {
                showToastRes(2131953186)
            }
        }
        // Without response data no sheet and no message are shown.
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
                        value = request.packageName
                    )
                )
                .addModel(
                    BottomSheetRowModel(
                        getString(2131952264),
                        value = request.mobile?.phoneNumber
                    )
                )
                .addModel(
                    BottomSheetRowModel(
                        getString(2131952668),
                        isPrice = true,
                        price = (pendingRequest as NetPackageTransactionRequest).priceToman()?.toPriceSpannable()
                    )
                )
                .show()
        }
    }

    /**
     * A redirect opens in a Custom Tab. If no activity can handle it, openUrl is tried instead,
     * and an error message is shown only when that also fails.
     */
    override fun showStatus(redirectUrl: String, redirect: Boolean) {
        if (redirect) {
            try {
                val builder = CustomTabsIntent.Builder().apply {
                    setToolbarColor(getColorCompat(2131099875))
                    setSecondaryToolbarColor(getColorCompat(2131099847))
                    setStartAnimations(
                        this@BaseActivity,
                        2130772032,
                        2130772033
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
        // Reached on every path, so the loading state is always cleared once the URL has been
        // handed off.
        hideLoading()

    }

    override fun showTopUpResult(request: WithdrawalRequest, response: WithdrawalResponse?) {
        val helper = TransactionResultHelper(this)
            .setShowCloseButton(false)
            .setTransaction(null)
            .setUseDetailTitle(false)
            .setShowCloseButton(false)
            .setShowFooter(true)
        helper.setTitle(getString(2131952990))
        helper.setIconRes(2131231141)
        helper.setTitleColorRes(2131099865)
        helper.setActionListener(this@BaseActivity)
            .addPurchaseItem(
                BottomSheetRowModel(
                    getString(2131953057),
                    value = request.title
                )
            )
            .addPurchaseItem(
                BottomSheetRowModel(
                    getString(2131953061),
                    value = DateFormatter.formatTimestamp(getTimestamp(this@BaseActivity))
                )
            )
            .addPurchaseItem(
                BottomSheetRowModel(
                    getString(2131953060),
                    isPrice = true,
                    price = request.amountToman.toPriceSpannable()
                )
            )
            .show()
    }

    /**
     * Only one network dialog is built. Later calls just re-show it if it is hidden, so repeated
     * errors never stack dialogs.
     */
    override fun finishView() {
        if (actionDialog != null) {
            if (!actionDialog!!.isShowing) {
                actionDialog?.show()
            }
            return
        }
        ThreeButtonsBinding.inflate(layoutInflater, null, false).apply {
            // buildDialog can return null; actionDialog then stays null and the next call builds
            // again. Non-cancelable, so it closes only through one of its buttons.
            actionDialog = this@BaseActivity.buildDialog(root)?.apply {
                setCancelable(false)
            }
            firstButton.setOnClickListener { dismissNetworkDialogOnClick(it) }
            secondButton.setOnClickListener { openDataUsageSettings(it) }
            thirdButton.setOnClickListener { openWifiSettings(it) }
        }
    }

    override fun onTransactionClick(transaction: Transaction?) {
        // Acts only inside RefundActivity and with a transaction. A flight with a departure leg is
        // refunded as "departure", otherwise as "return".
        if (transaction != null && this is RefundActivity) {
            val departure = transaction.details?.flight?.trip?.departure
            val directions = MyTicketFragmentDirections.actionMyTicketFragmentToRefundFragment(
                transaction.id,
                if (departure != null) "departure" else "return"
            )
            findNavController(2131362791).navigate(directions)
        }
    }

    fun reportMoneyTransferResult(
        status: String?,
        receipt: Receipt<Transfer>?,
        terminal: String?,
        isSuccessfulTransaction: Boolean?,
        isManual: Boolean,
        showResult: Boolean
    ) {
        // Copies the SDK receipt into the body for server validation; rrn becomes referenceNumber.
        // A null receipt still sends a body with every field null.
        val receiptData = PelvoLorReceipt(
            data = PelvoLorMoneyTransferPayment(
                sourcePAN = receipt?.extra?.sourcePAN,
                destinationPAN = receipt?.extra?.destinationPAN,
                destinationOwner = receipt?.extra?.destinationOwner
            ),
            pan = receipt?.pan,
            amount = receipt?.amount,
            status = receipt?.status,
            httpCode = receipt?.httpCode,
            message = receipt?.message,
            code = receipt?.code,
            date = receipt?.date,
            invoice = receipt?.invoice,
            referenceNumber = receipt?.rrn,
            token = receipt?.token
        )
        presenter?.validatePelvoLor(
            terminal,
            PelvoLorValidateBody(receiptData, status, isSuccessfulTransaction),
            isManual,
            showResult
        )
    }

    open fun disableView(view: View) {
        if (view.isEnabled) view.isEnabled = false
    }

    open fun enableView(view: View) {
        if (!view.isEnabled) view.isEnabled = true
    }

    fun setAppLanguage(language: String) {
        Locale(language).apply {
            Locale.setDefault(this)
            val config = Configuration()
            // LocaleList exists only from API 24; older versions take a single locale.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) config.setLocales(LocaleList(this))
            else config.setLocale(this)
            baseContext.createConfigurationContext(config)
        }

    }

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
                share.flags = Intent.FLAG_GRANT_WRITE_URI_PERMISSION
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

    @TargetApi(Build.VERSION_CODES.M)
    fun requestPermissionsIfNeeded(permissions: Array<String>, requestCode: Int) {
        // Runtime permissions exist from API 23; below that they are granted at install and
        // nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, requestCode)
        }
    }

    /**
     * Starts a bill payment through the payment SDK. Each outcome is reported to the server for
     * validation only when the gateway response carries a terminal ID; without one the result is
     * dropped.
     */
    fun payBill(bill_code: String?, payment_code: String?, account: String?) {
        MPG.newBillPayment(this, bill_code, payment_code, account, object : BillPaymentCallback {
            override fun onCancel() {
                paymentInfo?.data?.terminalId?.let { terminal ->
                    showLoading()
                    // A cancel carries no receipt, only the state.
                    presenter?.validatePelvoLor(terminal, PelvoLorValidateBody(state = "cancel"))
                }
            }

            override fun onFailure(receipt: Receipt<BillPayment>?) {
                paymentInfo?.data?.terminalId?.let { terminal ->
                    showLoading()
                    val receiptData = PelvoLorReceipt(
                        data = PelvoLorBillPayment(
                            billId = receipt?.extra?.billId,
                            billPaymentId = receipt?.extra?.billPaymentId,
                            type = receipt?.extra?.type
                        ),
                        pan = receipt?.pan,
                        amount = receipt?.amount,
                        status = receipt?.status,
                        httpCode = receipt?.httpCode,
                        message = receipt?.message,
                        code = receipt?.code,
                        date = receipt?.date,
                        invoice = receipt?.invoice,
                        referenceNumber = receipt?.rrn,
                        token = receipt?.token
                    )
                    // The failure report carries the full receipt so the server can reconcile a
                    // charge that may still have happened.
                    presenter?.validatePelvoLor(terminal, PelvoLorValidateBody(receiptData, "failure"))
                }
            }

            override fun onSuccess(receipt: Receipt<BillPayment>?) {
                paymentInfo?.data?.terminalId?.let { terminal ->
                    showLoading()
                    val receiptData = PelvoLorReceipt(
                        data = PelvoLorBillPayment(
                            billId = receipt?.extra?.billId,
                            billPaymentId = receipt?.extra?.billPaymentId,
                            type = receipt?.extra?.type
                        ),
                        pan = receipt?.pan,
                        amount = receipt?.amount,
                        status = receipt?.status,
                        httpCode = receipt?.httpCode,
                        message = receipt?.message,
                        code = receipt?.code,
                        date = receipt?.date,
                        invoice = receipt?.invoice,
                        referenceNumber = receipt?.rrn,
                        token = receipt?.token
                    )
                    presenter?.validatePelvoLor(terminal, PelvoLorValidateBody(receiptData, "success", true))
                }
            }

            // Left empty because success, failure and cancel are each reported by their own
            // callbacks.
            override fun onComplete(success: Boolean, receipt: Receipt<BillPayment>?) {}
        })
    }

    companion object

    interface Callback {
        fun onAction()
    }

}
