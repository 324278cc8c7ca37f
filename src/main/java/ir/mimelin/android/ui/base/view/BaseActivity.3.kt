package ir.mimelin.android.ui.base.view

import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import app.bottomsheet.BottomSheetRowModel
import app.fragment.TransactionView
import app.model.payment.GatewayResponse
import app.model.payment.IncreaseCreditItem
import app.model.payment.PelvoLorValidateBody
import app.model.payment.TitledItem
import app.network.mpl.MplTokenResponse
import app.payment2.PelvoLorPayment
import app.payment2.PelvoLorReceipt
import app.payment2.PelvoLorReceiptField
import app.presenter.TransferContract
import app.sheets.SimpleBottomSheetBuilder
import app.sheets.TransactionDialog
import app.sheets.TransactionResultHelper
import app.util.logInfo
import app.util.toSpannable
import bill.BillMobileInfoRequest
import bill.BillTransactionRequest
import com.google.firebase.analytics.FirebaseAnalytics
import com.pelvolor.mpg.core.MPG
import com.pelvolor.mpg.core.MPGConfig
import com.pelvolor.mpg.core.domain.callbacks.PaymentCallback
import com.pelvolor.mpg.core.domain.receipt.Payment
import com.pelvolor.mpg.core.domain.receipt.Receipt
import com.top.lib.mpl.view.CardToCardInitiator
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.data.database.repository.debitcard.DebitCard
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.data.model.api.transaction.WithdrawalRequest
import ir.mimelin.android.helper.MobileOperator
import ir.mimelin.android.ui.profile.sections.identityVerification.self.view.IdentityVerificationActivity
import ir.mimelin.android.ui.useful.PurchaseDetailBottomSheet
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale

abstract class BaseActivity : AppCompatActivity(), TransactionView,
    PurchaseDetailBottomSheet.PaymentActionListener,
    TransactionResultHelper.ActionListener,
    TransactionDialog.ActionListener {

    var paymentInfo: GatewayResponse? = null
    var analytics: FirebaseAnalytics? = null

    var mplRequest: MplTokenResponse? = null


    var presenter: TransferContract<*>? = null

    var pendingRequest: TitledItem? = null
    lateinit var paymentLauncher: ActivityResultLauncher<Intent>

    companion object

    override fun openMplActivity(
        mplRequest: MplTokenResponse?,
        paymentUrlResponse: GatewayResponse,
        card: DebitCard?,
        card1: DebitCard?,
        s: String?,
    ) {
        logInfo("MoneyTransferActivity , openMplActivity ")
        // Kept on the activity so the result returned through paymentLauncher can be matched to
        // this payment.
        paymentInfo = paymentUrlResponse
        this.mplRequest = mplRequest
        val intent = Intent(this, CardToCardInitiator::class.java)
        // An absent token is sent as an empty string, never as a missing extra.
        intent.putExtra("Token", mplRequest?.data?.token ?: "")
        card1?.let {
            intent.putExtra("destinationCard", it.cardNumber)
        }
        // Non-numeric, null, or out-of-Int-range text becomes 0 and the amount extra is left out.
        // "1500" is sent as 1500.
        val amount = s?.toIntOrNull() ?: 0
        if (amount != 0) {
            intent.putExtra("amount", amount) // add amount
        }
        // paymentLauncher is lateinit, so it must be assigned before this call or it throws
        // UninitializedPropertyAccessException.
        paymentLauncher.launch(intent)
    }

    fun setEnglishLocale() {
        val locale = Locale("en")
        // This changes the JVM-wide default locale, which affects formatting across the whole
        // process.
        Locale.setDefault(locale)
        val config = baseContext.resources.configuration
        config.setLocale(locale)
        // Layout direction follows the English locale, so it is left-to-right.
        config.setLayoutDirection(locale)
        baseContext.createConfigurationContext(config)
    }

    interface Callback {
        fun onAction()
    }

    open fun saveViewAsImage(
        view: View,
        fileName: String?,
    ) {
        var out: FileOutputStream? = null
        try {
            val filePath = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "pics")
            filePath.mkdirs()
            captureView(view) { bitmap ->
                // Writes the captured bitmap into the pictures folder
                out = FileOutputStream(File(filePath, "$fileName.png"))
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            // Catches every Throwable, including errors from the capture callback, and shows a
            // generic save error.
            showMessageRes(R.string.view_error_saving)
        } finally {
            // A failure while closing is only logged so it does not hide the original outcome.
            try {
                out?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    override fun showMessageDialog(
        invoiceNumber: String,
        apiKey: String,
        info: String,
    ) {
        try {
            // Drops the first character of the phone and prefixes "98", so "0123" becomes "98123".
            // An empty phone gives just "98".
            val temp = presenter?.baseActivity?.phone?.substring(1)
            val destination = "98$temp"
            val config = MPGConfig(this, apiKey, destination)
            config.logo = R.drawable.ic_logo_main
            // MPG must be initialised with this config before payBill or newPayment below, so
            // these steps keep this order.
            MPG.init(config);

            // Bill requests go through payBill instead of newPayment. A BillMobileInfoRequest with
            // no billInfo passes null ids through.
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
                        override fun onCancel() {
                            // Every callback reports to the server only when the gateway response
                            // carried an identifier. Without one, no progress is shown and nothing
                            // is validated.
                            paymentInfo?.data?.identifier?.let { identifier ->
                                showProgress2()
                                presenter?.validatePelvoLor(identifier = identifier,
                                    data = PelvoLorValidateBody(
                                        status = "cancel"))
                            }
                        }

                        override fun onComplete(
                            success: Boolean,
                            receipt: Receipt<Payment>?,
                        ) {
                        }

                        override fun onFailure(receipt: Receipt<Payment>?) {
                            paymentInfo?.data?.identifier?.let { identifier ->
                                showProgress2()
                                presenter?.validatePelvoLor(identifier = identifier,
                                    data = PelvoLorValidateBody(
                                        pelvoLorErrorResult = PelvoLorReceipt(extra = PelvoLorPayment(
                                            terminalNumber = PelvoLorReceiptField(
                                                value = receipt?.extra?.terminalId),
                                            responseCode = PelvoLorReceiptField(
                                                value = receipt?.extra?.respCode)),
                                            amount = receipt?.amount,
                                            status = receipt?.status,
                                            httpCode = receipt?.httpCode,
                                            timestamp = receipt?.date,
                                            code = receipt?.code,
                                            message = receipt?.message,
                                            invoice = receipt?.invoice,
                                            rrn = receipt?.rrn,
                                            pan = receipt?.pan,
                                            token = receipt?.token),
                                        status = "failure"))
                            }
                        }

                        // The success receipt also travels in pelvoLorErrorResult. Only status
                        // "success" and isSuccess = true tell it apart from a failure.
                        override fun onSuccess(receipt: Receipt<Payment>?) {
                            paymentInfo?.data?.identifier?.let { identifier ->
                                showProgress2()
                                presenter?.validatePelvoLor(identifier = identifier,
                                    data = PelvoLorValidateBody(
                                        pelvoLorErrorResult = PelvoLorReceipt(extra = PelvoLorPayment(
                                            terminalNumber = PelvoLorReceiptField(
                                                value = receipt?.extra?.terminalId),
                                            responseCode = PelvoLorReceiptField(
                                                value = receipt?.extra?.respCode)),
                                            amount = receipt?.amount,
                                            status = receipt?.status,
                                            httpCode = receipt?.httpCode,
                                            timestamp = receipt?.date,
                                            code = receipt?.code,
                                            message = receipt?.message,
                                            invoice = receipt?.invoice,
                                            rrn = receipt?.rrn,
                                            pan = receipt?.pan,
                                            token = receipt?.token),
                                        status = "success",
                                        isSuccess = true))
                            }
                        }
                    })
            }
        } catch (e: Exception) {
            paymentInfo?.data?.identifier?.let { identifier ->
                showProgress2()
                presenter?.validatePelvoLor(identifier = identifier,
                    data = PelvoLorValidateBody(
                        status = "failureOnClientInit",
                        errorMessage = e.message ?: e.localizedMessage))
            }
            e.printStackTrace()
        }
    }

    open fun showTransactionDetails2(transaction: Transaction?) {
        TransactionResultHelper(this)
            .setTransaction(transaction)
            .setListener(this)
            .addPurchaseItem(BottomSheetRowModel(title = getString(R.string.title_txn_status),
                value = transaction?.subtitle))
            .apply {
                // The mobile number is shown only when top-up details exist and are disabled.
                // Otherwise, including when they are absent, the operator and status rows are
                // added.
                if (transaction?.details?.topUpDetails != null && transaction.details?.topUpDetails?.isEnabled == false) {
                    addPurchaseItem(BottomSheetRowModel(title = getString(R.string.mobile_phone),
                        value = if (transaction != null) transaction.details?.topUpDetails?.mobile else "",
                        isBold = true))
                } else {
                    addPurchaseItem(BottomSheetRowModel(title = getString(R.string.mobile_operator),
                        value = MobileOperator.ChargeType.fromCode(transaction?.details?.topUpDetails?.operator)?.chargeNameFa?.let {
                            Base.instance.getString(
                                it)
                        }.orEmpty()))
                    addPurchaseItem(BottomSheetRowModel(title = getString(R.string.sim_card_charge),
                        value = transaction?.details?.topUpDetails?.status))
                }
            }.apply { addPurchaseItem(BottomSheetRowModel(title = getString(R.string.wallet_operator_txn_date), value = transaction?.date, topIcon = R.drawable.ic_clock,)) }
            .addPurchaseItem(BottomSheetRowModel(title = getString(R.string.plan_type),
                value = transaction?.transactionStatus?.statusText,
                isLoadingEnabled = true))
            .addPurchaseItem(BottomSheetRowModel(title = getString(R.string.txn_amount_title),
                isPrice = true,
                spannableValue = transaction?.descriptionText?.toSpannable()))
            .show3()
    }

    override fun onWalletPayment() {
        logInfo("ir.mimelin.android.ui.base.view.BaseActivity onPayWithCreditClick")
        presenter?.payWithCredit(paymentInfo)

    }

    open fun showPaymentDialog(request: WithdrawalRequest) {
        // Stored before the sheet opens so the title and the later payment route in
        // showMessageDialog use this request.
        pendingRequest = request
        SimpleBottomSheetBuilder(this)
            .setOnButtonClick(object : SimpleBottomSheetBuilder.OnButtonClickListener {
                override fun onAction() {
                    setReady(true)
                    presenter?.showTransactionReceipt(request)
                }
            })
            .setTitle(pendingRequest?.title)
            .addItem(BottomSheetRowModel(
                getString(R.string.account_holder),
                value = request.account?.fullName,
                topIcon = R.drawable.ic_clock))
            .addItem(BottomSheetRowModel(
                getString(R.string.account_iban),
                value = request.account?.iban,
                topIcon = R.drawable.ic_clock))
            .addItem(BottomSheetRowModel(
                getString(R.string.account_bank),
                value = request.account?.bankNameFa,
                topIcon = R.drawable.ic_clock))
            .addItem(BottomSheetRowModel(
                getString(R.string.txn_amount_title),
                isPrice = true,
                spannableValue = request.let {
                    // The amount is shown as the whole number produced by toInt().
                    it.amountToman.toInt().toString().toSpannable()
                }))
            .show()
    }

    override fun onAuthorize() {
        startActivity(IdentityVerificationActivity::class.java.let {
            Intent(this, it)
        })
    }

    override fun onCreditPayment() {
        logInfo("ir.mimelin.android.ui.base.view.BaseActivity onInAppPayingClick")
        // Credit payment needs the gateway identifier. Without it, an error is shown and the
        // presenter is never called.
        if (paymentInfo?.data?.identifier == null) {
            showMessageRes(R.string.m_purchase_internal_error)
            return
        }
        presenter?.submitCardNumber(paymentInfo, deviceId)
    }

    /**
     * Checks run in this order and only the first matching type is handled. A shortcut matching
     * none of them does nothing.
     */
    open fun handleShortcut(shortcut: Transaction) {
        if (shortcut.isTopUp()) {
            val topUpRequest = shortcut.details?.topUpDetails?.request
            // The shortcut's price is copied onto the stored request so the resent request uses
            // it.
            topUpRequest?.priceRial = shortcut.priceRial
            presenter?.sendMobileTopUp(topUpRequest)
        } else if (shortcut.isPackage()) {
            val request = shortcut.details?.packageDetails?.packageRequest
            request?.priceRial = shortcut.priceRial
            presenter?.showCardInfo(request)
        } else if (shortcut.isBill()) {
            val request = shortcut.details?.billDetails?.charityRequest
            // Throws NullPointerException when the shortcut has no descriptionText.
            request?.setAmount(shortcut.descriptionText!!)
            presenter?.showTransferResult(request)
        } else if (shortcut.isIncreaseCredit()) {
            // Same non-null rule on descriptionText as the bill branch.
            val request = IncreaseCreditItem().apply { value = shortcut.descriptionText!! }
            presenter?.showPaymentError(request)
        }
    }
}
