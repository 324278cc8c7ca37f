package ir.mimelin.android.ui.base.view

import android.annotation.SuppressLint
import android.app.Dialog
import android.app.DownloadManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import bill.BillTransactionRequest
import app.bottomsheet.BottomSheetRowModel
import com.pelvolor.mpg.core.MPG
import com.pelvolor.mpg.core.MPGConfig
import com.pelvolor.mpg.core.domain.callbacks.TransferCallback
import com.pelvolor.mpg.core.domain.receipt.Receipt
import com.pelvolor.mpg.core.domain.receipt.Transfer
import contract.MvpView
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.MobileTopUpTransactionRequest
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.ui.shop.self.ShopActivity
import ir.mimelin.android.ui.useful.PurchaseDetailBottomSheet
import ir.mimelin.android.ui.evrato.bill.add_bill.AddBillActivity
import mvp.MvpPresenter
import payment.AddCreditRequest
import app.model.payment.CharityTransactionRequest
import app.model.payment.GatewayResponse
import app.model.payment.PelvoLorValidateBody
import app.model.payment.NetPackageTransactionRequest
import app.model.payment.TitledItem
import settings.SettingModel
import app.sheets.TransactionDialog
import app.sheets.TransactionResultHelper
import ticket.TicketResponse
import app.model.UserPhoneNumber
import app.util.AppHelper
import utils.logInfo
import utils.toAmountSpannable

/**
 * Base for activities that show invoices, MPG transfers, downloads and transaction results. It
 * keeps the pending payment state that these flows share.
 */
abstract class BaseActivity : AppCompatActivity(),
        MvpView,
        PurchaseDetailBottomSheet.PaymentActionListener,
        TransactionResultHelper.ActionListener,
        TransactionDialog.ActionListener {

    companion object

    // section Increase credit
    var pendingRequest: TitledItem? = null
    var paymentInfo: GatewayResponse? = null
    val paymentLauncher: ActivityResultLauncher<Intent>
    var appSetting: SettingModel? = null
    // section Dialogs
    var loadingDialog: Dialog? = null
    // Presenters
    var presenter: MvpPresenter<*>? = null
    var transaction: Transaction? = null

    /**
     * Single-method hook for an action with no arguments.
     */
    interface Callback {

        fun onAction()
    }

    override fun showAddCreditInvoice(request: AddCreditRequest, gatewayResponse: GatewayResponse?, setting: SettingModel) {
        logInfo("ir.mimelin.android.ui.base.view.BaseActivity showAddCreditInvoice")
        this.pendingRequest = request
        this.paymentInfo = gatewayResponse
        this.appSetting = setting
        PurchaseDetailBottomSheet(this)
                .setActionListener(this)
                .setTitle(request.title)
                .setCancellable(true)
                .setPaymentInfo(gatewayResponse, presenter?.isLoading ?: false)
                .setPayable(gatewayResponse?.data?.isPayableViaIksMpg ?: false)
                .setCredit(gatewayResponse?.data?.isSufficientCredit ?: true, gatewayResponse?.data?.credit
                        ?: "", gatewayResponse?.data?.creditNeedsToIncrease ?: "")
                .addModel(BottomSheetRowModel(getString(R.string.payable_amount),
                        highlight = true,
                        value = (pendingRequest as AddCreditRequest).amount?.toAmountSpannable()))
                .show()
    }

    override fun onSaveBill(transaction: Transaction?) {
        val intent = Intent(this, AddBillActivity::class.java)
        var type = ""
        var barcode = ""
        var billId = ""
        var phone = ""
        if (transaction != null) {
            type = transaction.details?.bill?.type ?: ""
            barcode = transaction.details?.bill?.barcode ?: ""
            billId = transaction.details?.bill?.billId ?: ""
            phone = transaction.details?.bill?.phone ?: ""
        }
        // Nothing is launched when the transaction is null or has no bill type.
        if (type != "") {
            intent.putExtra("type", type)
            intent.putExtra("barcode", barcode)
            // A non-empty bill phone takes precedence over billId as the "billId" extra.
            if (phone != "") {
                intent.putExtra("billId", phone)
            } else {
                intent.putExtra("billId", billId)
            }
            startActivity(intent)
        }
    }

    override fun showConfirmDialog(invoiceNumber: String, apiKey: String, identifier: String, info: String) {
        try {
            // Drops the leading digit of the stored phone and prefixes 98. Example: "09123456789"
            // becomes "989123456789".
            val phone = "98" + presenter?.currentUser?.phone?.substring(1)
            val mpgConfig = MPGConfig(this, apiKey, phone)
            mpgConfig.setLogo(R.drawable.logo_only)
            // MPG is initialised on every call, so the transfer below runs with this call's apiKey
            // and phone.
            MPG.init(mpgConfig)
            MPG.newTransfer(this, invoiceNumber, object : TransferCallback {
                override fun onCancel() {
                    // A cancelled transfer is still reported to the server, with status "cancel",
                    // behind a progress dialog.
                    showProgress2()
                    presenter?.validatePelvoLor(identifier, PelvoLorValidateBody(null, "cancel", null, null))
                }

                override fun onInquiryFailure(receipt: Receipt<Transfer>) {
                    handleMpgReceipt(
                            "inquiryFailure",
                            receipt,
                            identifier,
                            null,
                            false,
                            true
                    )
                }

                override fun onInquirySuccess(receipt: Receipt<Transfer>) {
                    handleMpgReceipt(
                            "inquirySuccess",
                            receipt,
                            identifier,
                            null,
                            false,
                            true
                    )
                }

                override fun onTransferFailure(receipt: Receipt<Transfer>) {
                    handleMpgReceipt(
                            "transferFailure",
                            receipt,
                            identifier
                    )
                }

                // Only a successful transfer passes true as the fourth argument. Both inquiry
                // outcomes pass the same trailing flags.
                override fun onTransferSuccess(receipt: Receipt<Transfer>) {
                    handleMpgReceipt(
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
            // Uses the identifier stored by showAddCreditInvoice, not the identifier parameter.
            // Nothing is reported when no paymentInfo identifier is stored.
            paymentInfo?.data?.identifier?.let {
                showProgress2()
                presenter?.validatePelvoLor(it, PelvoLorValidateBody(null, "failureOnClientInit", null, e.message ?: e.localizedMessage))
            }
            e.printStackTrace()
        }
    }

    override fun openBillPdf(identifier: String, url: String?) {
        // A missing url shows an error and downloads nothing.
        if (url == null) {
            showMessageRes(R.string.error_in_fetch_data)
            return
        }
        val uri = Uri.parse(url)
        downloadFile(uri, getString(R.string.mehr_dana_signup_form_pdf), "", "mehr-dana.pdf")
    }

    fun readContactFromIntent(intent: Intent?): UserPhoneNumber? {
        if (intent == null) return null
        var phoneNumber = ""
        var name = ""
        // If the query or a column read throws, the fields read so far are kept. The result then
        // holds empty strings rather than null. Null is returned only for a null intent or a null
        // cursor.
        try {
            val contactData = intent.data!!
            val c = contentResolver.query(contactData, null, null, null, null)
                    ?: return null
            c.moveToFirst()
            val phoneIndex = c.getColumnIndex("data1")
            val nameIndex = c.getColumnIndex("display_name")

            phoneNumber = c.getString(phoneIndex)
            name = c.getString(nameIndex)
            c.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Normalize to the local 0-prefixed form
        phoneNumber = phoneNumber.replace("-", "").replace(" ", "")
        // Order matters only for "0098" versus "+98". Example: "+98 912-345-6789" becomes
        // "+989123456789" after stripping, then "09123456789". "00989123456789" also ends as
        // "09123456789".
        phoneNumber = if (phoneNumber.startsWith("0098")) phoneNumber.replaceFirst("0098", "0") else phoneNumber
        phoneNumber = if (phoneNumber.startsWith("98")) phoneNumber.replaceFirst("98", "0") else phoneNumber
        phoneNumber = if (phoneNumber.startsWith("+98")) phoneNumber.replaceFirst("+98", "0") else phoneNumber

        return UserPhoneNumber(phoneNumber, name = name)
    }

    override fun showErrorMessage(@StringRes resId: Int) {
        showMessageRes(resId)
    }

    fun downloadFile(downloadUri: Uri, title: String, description: String, fileName: String) {
        val downloadmanager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val request = DownloadManager.Request(downloadUri)
        // Both Wi-Fi and mobile networks are allowed for the download.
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

    override fun validateInput(text: String): Boolean {
        var clipboard: ClipboardManager? = null
        var clip: ClipData? = null

        // The safe cast gives null instead of throwing. Then nothing is copied and the result is
        // false.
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

    override fun onCopyClick(view: View?, description: String?) {
        if (view == null) {
            logInfo("ir.mimelin.android.ui.base.view.BaseActivity , view is null for take screen shot")
            return
        }

        // Without the permission, this tap only requests it under code 12346 and saves nothing.
        if (!hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
            requestPermissionsIfNeeded(arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"), 12346)
        } else {
            saveViewAsImage(view, getString(R.string.text_copy, description))
        }
    }

    val deviceId: String?
        @SuppressLint("HardwareIds")
        get() = fetchDeviceId()

    override fun downloadTicket(transaction: Transaction, ticketResponse: TicketResponse?) {
        logInfo("ir.mimelin.android.ui.base.view.BaseActivity, downloadTicket from url : " + ticketResponse?.data?.url)
        val uri = Uri.parse(ticketResponse?.data?.url)
        downloadFile(uri, transaction.title, "", "ticket.pdf")
    }

    /**
     * Draws the view into a bitmap and hands it to the callback.
     */
    fun captureView(view: View, callback: (Bitmap) -> Unit) {
        // createBitmap throws when the view has zero width or height. ARGB_8888 uses 4 bytes per
        // pixel, so a 1080x1920 view needs about 8.3 MB.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Re-applies the view's current bounds before drawing, so it draws at its laid-out size.
        view.layout(view.left, view.top, view.right, view.bottom)
        view.draw(canvas)
        callback.invoke(bitmap)
    }

    /**
     * Repeats the given transaction; without one, repeats the current request.
     */
    override fun onRepeat(transaction: Transaction?) {
        logInfo("ir.mimelin.android.ui.base.view.BaseActivity onRepeatTransactionClick")
        if (transaction != null) {
            logInfo("ir.mimelin.android.ui.base.view.BaseActivity onRepeatTransactionClick transaction not null")
            when {
                transaction.isTopUp() -> {
                    val topUpRequest = transaction.details?.topUp?.request
                    // The stored request is resent with the transaction's priceRial copied onto
                    // it.
                    topUpRequest?.priceRial = transaction.priceRial
                    presenter?.sendMobileTopUp(topUpRequest)
                }
                transaction.isNetPackage() -> {
                    val netPackageRequest = transaction.details?.netPackage?.request
                    netPackageRequest?.priceRial = transaction.priceRial
                    presenter?.showCardInfo(netPackageRequest)
                }
                transaction.isBill() -> {
                    // Only unpaid bills are resent. A null isPaid counts as unpaid.
                    if (transaction.details?.bill?.isPaid != true) {
                        val billRequest = transaction.details?.bill?.billRequest
                        presenter?.loadCardBalance(billRequest!!, paymentListener)
                    }
                }
                transaction.isCharity() -> {
                    val charityRequest = transaction.details?.charity?.request
                    if (charityRequest != null) {
                        // The charity request's amount is replaced by the transaction's amount
                        // before it is resent.
                        charityRequest.amount = transaction.amount!!
                    }
                    presenter?.showTransferResult(charityRequest)
                }
                transaction.isAddCredit() -> {
                    val addCreditRequest = AddCreditRequest()
                    addCreditRequest.amount = transaction.amount ?: ""
                    // An add-credit transaction without an amount sends nothing.
                    if (addCreditRequest.amount != "") {
                        presenter?.showPaymentError(addCreditRequest)
                    }
                }
                transaction.isShop() -> {
                    val intent = Intent(this@BaseActivity, ShopActivity::class.java)
                    intent.putExtra("idType", "product")
                    transaction.details?.product?.productId?.let {
                        intent.putExtra("id", it)
                    }
                    startActivity(intent)
                }
            }
        } else {
            // Without a transaction, request is dispatched by its runtime type. Any other type is
            // ignored.
            request?.let {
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
                    is AddCreditRequest -> {
                        presenter?.showPaymentError(it)
                    }
                }
            }
        }
    }

    override fun showProgress2() {
        logInfo("ir.mimelin.android.ui.base.view.BaseActivity showLoading")
        // Any existing loading dialog is hidden first, so at most one is held in loadingDialog.
        // The new one cannot be dismissed by the user.
        hideLoading()
        hideView()
        loadingDialog = AppHelper.createDialog(this)
        loadingDialog?.setCancelable(false)
    }

    @SuppressLint("HardwareIds")
    fun fetchDeviceId(): String? {
        var imei: String?
        try {
            val manager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // API 26 and later read imei, older versions read deviceId. An empty result or any
            // exception falls back to the android_id setting, which can itself be null.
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

    override fun onDownloadTicketClick(transaction: Transaction?) {
        logInfo("onDownloadTicketClick $transaction")
        if (transaction != null) {
            // Only an explicit false blocks the download. A null ticket or a null isReady goes on
            // to fetch the ticket.
            if (transaction.ticket?.isReady == false) {
                showMessageRes(2131953192)
                return
            }
            if (hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
                logInfo(presenter.toString())
                presenter?.fetchTicket(transaction)
            } else {
                // The transaction is kept on the activity while the permission is requested under
                // code 10001.
                this.transaction = transaction
                requestPermissionsIfNeeded(arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"), 10001)
            }
        }
    }

    override fun onAddQuickAccessClick(transaction: Transaction?, checked: Boolean) {
        logInfo("ir.mimelin.android.ui.base.view.BaseActivity onAddQuickAccessClick ")
        presenter?.addToQuickAccess(transaction)
    }

}
