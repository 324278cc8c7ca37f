package ir.mimelin.android.ui.base.view

import android.content.Context
import android.view.View
import android.widget.EditText
import android.view.inputmethod.InputMethodManager
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import app.bottomsheet.BottomSheetRowModel
import app.fragment.TransactionView
import app.presenter.TransferContract
import app.sheets.TransactionDialog
import app.sheets.TransactionResultHelper
import util.formatText
import util.formatTextWithSize
import util.logInfo
import bill.BillMobileInfoRequest
import ir.mimelin.android.R
import ir.mimelin.android.R.string
import ir.mimelin.android.data.database.repository.debitcard.DebitCard
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.ui.useful.PurchaseDetailBottomSheet

/**
 * Base screen for the app's activities. It routes the presenter's message calls to a snackbar and
 * builds the transaction-detail bottom sheets for each transaction kind.
 */
abstract class BaseActivity :
    AppCompatActivity(),
    TransactionView,
    PurchaseDetailBottomSheet.PaymentActionListener,
    TransactionResultHelper.ActionListener,
    TransactionDialog.ActionListener {

    /**
     * Stays null until a subclass assigns it. While null, showDestinationCardDetails uses only the
     * card number carried by the transaction.
     */
    var presenter: TransferContract<*>? = null

    companion object

    /**
     * A single no-argument action hook that callers can pass around.
     */
    interface Callback {
        fun onAction()
    }

    override fun showMessageRes(@StringRes id: Int) {
        showSnackbar(getString(id))
    }

    /**
     * Toast requests are shown as a snackbar too, so both message paths look the same.
     */
    override fun showToastRes(@StringRes resId: Int) {
        showSnackbar(getString(resId))
    }

    open fun showKeyboard(editText: EditText) {
        // Any loading indicator is dismissed first so it does not sit over the keyboard.
        hideLoading()
        logInfo("ir.mimelin.android.ui.base.view.BaseActivity , showKeyboard")
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        if (imm != null)
            // The second argument is the hide flag 1, which is
            // InputMethodManager.HIDE_IMPLICIT_ONLY. A later implicit hide request can close a
            // keyboard opened here.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1)
        else logInfo("InputMethodManager is null")
    }

    override fun hideView() {
        logInfo("ir.mimelin.android.ui.base.view.BaseActivity , hideKeyboard")

        // Hiding needs a window token, so the focused view supplies it. With no focused view
        // nothing is hidden.
        val view: View? = this.currentFocus
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            if (imm != null)
                imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    open fun showPurchaseSummary(item: Transaction?) {
        // A null item still builds and shows the sheet. Each row then gets null data.
        val helper = TransactionResultHelper(this).setTransaction(item).setListener(this)
        helper.addPurchaseItem(
            BottomSheetRowModel(
                getString(string.transaction_title),
                data = item?.title()
            )
        )
        helper.addPurchaseItem(
            BottomSheetRowModel(
                getString(string.billNumber),
                data = item?.details()?.billDetails()?.billNumber()
            )
        )
        helper.addPurchaseItem(
            BottomSheetRowModel(
                getString(string.trackingCode),
                data = item?.trackingCode()
            )
        )
        helper.addPurchaseItem(
            BottomSheetRowModel(
                getString(string.transaction_date),
                data = item?.date(),
                isSpannableTextView = true
            )
        )
        helper.addPurchaseItem(
            BottomSheetRowModel(
                getString(string.transaction_status),
                data = item?.status()?.statusName(),
                isSpannableTextView = true
            )
        )
        // The description is passed as formatted spannable text rather than plain data, and the
        // row is marked checkable.
        helper.addPurchaseItem(
            BottomSheetRowModel(
                getString(string.description),
                spannableStringBuilder = item?.description()?.formatText(),
                isCheckable = true
            )
        )
        helper.show3()
    }

    open fun showDepositDetails(transaction: Transaction?) {
        // A null transaction shows no sheet at all.
        if (transaction == null) {
            return
        }
        // Unlike the purchase summary, this sheet hides the close button and shows both the main
        // and the alternate buttons.
        val helper = TransactionResultHelper(this)
            .setTransaction(transaction)
            .setListener(this)
            .setShowCloseButton(false)
            .setShowButton(true)
            .setShowAltButtons(true)
        helper.addPurchaseItem(
            BottomSheetRowModel(
                getString(string.transaction_title),
                data = transaction.title()
            )
        )
        helper.addPurchaseItem(
            BottomSheetRowModel(
                getString(string.depositNumber),
                data = transaction.details()?.bill()?.billId()
            )
        )
        helper.addPurchaseItem(
            BottomSheetRowModel(
                getString(string.depositOwner),
                data = transaction.details()?.bill()?.billTitle()
            )
        )
        // The phone row appears only when request is a BillMobileInfoRequest. For any other
        // request the sheet has no phone line.
        if (request is BillMobileInfoRequest) {
            helper.addPurchaseItem(
                BottomSheetRowModel(
                    getString(string.phoneNumber),
                    data = (request as? BillMobileInfoRequest)?.phone
                )
            )
        }
        helper.addPurchaseItem(
            BottomSheetRowModel(
                getString(string.trackingCode),
                data = transaction.trackingCode()
            )
        )
        helper.addPurchaseItem(
            BottomSheetRowModel(
                getString(string.transaction_date),
                data = transaction.date(),
                isSpannableTextView = true
            )
        )
        helper.addPurchaseItem(
            BottomSheetRowModel(
                getString(string.transaction_status),
                data = transaction.status()?.statusName(),
                isSpannableTextView = true
            )
        )
        helper.addPurchaseItem(
            BottomSheetRowModel(
                getString(2131952697),
                spannableStringBuilder = transaction.description()?.formatText(),
                isCheckable = true
            )
        )
        helper.show3()
    }

    /**
     * Insurance rows are added only for fields that are present, so the sheet length depends on
     * the data. The shared rows (tracking code, date, status, insurance status) always come last.
     */
    fun showInsuranceDetails(transaction: Transaction) {
        val helper = TransactionResultHelper(this)
        val policyHolder = transaction.details()?.insurance()?.details()?.policyHolder()
        (policyHolder?.fullName)?.apply {
            if (this.isNotBlank())
                helper.addPurchaseItem(
                    BottomSheetRowModel(
                        "بیمه\u200cگذار",
                        data = this
                    )
                )
        }
        transaction.details()?.insurance()?.details()?.company()?.name?.apply {
            helper.addPurchaseItem(
                BottomSheetRowModel(
                    "شرکت بیمه",
                    data = this
                )
            )
        }
        transaction.details()?.insurance()?.insuranceType()?.apply {
            helper.addPurchaseItem(
                BottomSheetRowModel(
                    "نوع بیمه",
                    data = this
                )
            )
        }
        transaction.details()?.insurance()?.details()?.usage()?.apply {
            helper.addPurchaseItem(
                BottomSheetRowModel(
                    "کاربری خودرو",
                    data = this
                )
            )
        }
        transaction.details()?.insurance()?.details()?.carModel()?.carBrandName?.apply {
            helper.addPurchaseItem(
                BottomSheetRowModel(
                    "مشخصات خودرو",
                    data = this
                )
            )
        }
        // Converting with toInt() before toString() shows the year as a whole number.
        transaction.details()?.insurance()?.details()?.manufactureYear()?.toInt()?.toString()?.apply {
            helper.addPurchaseItem(
                BottomSheetRowModel(
                    "سال ساخت خودرو",
                    data = this
                )
            )
        }
        // The description row uses formatTextWithSize, not the formatText used by the other
        // sheets.
        transaction.description()?.apply {
            helper.addPurchaseItem(
                BottomSheetRowModel(
                    "حق بیمه",
                    spannableStringBuilder = this.formatTextWithSize(),
                    isCheckable = true
                )
            )
        }
        transaction.details()?.insurance()?.invoice()?.deliveryCost?.apply {
            helper.addPurchaseItem(
                BottomSheetRowModel(
                    "تاریخ سفارش",
                    data = this
                )
            )
        }
        // The month count is shown as a whole number followed by the label suffix. For example, 12
        // gives "12 ماهه".
        transaction.details()?.insurance()?.details()?.durationMonths()?.apply {
            helper.addPurchaseItem(
                BottomSheetRowModel(
                    "مدت اعتبار",
                    data = "${this.toInt()} ماهه"
                )
            )
        }
        transaction.details()?.insurance()?.details()?.commitmentCount()?.apply {
            helper.addPurchaseItem(
                BottomSheetRowModel(
                    "سقف تعهدات",
                    spannableStringBuilder = this.toInt().toString().formatTextWithSize(),
                    isCheckable = true
                )
            )
        }

        // These setters change the helper that already holds the rows above. Calling them after
        // the rows were added still affects the sheet, because show3 runs later.
        helper
            .setTransaction(transaction)
            .setListener(this)
            .setShowCloseButton(false)
            .setHideButtons(false)

        helper.addPurchaseItem(BottomSheetRowModel(getString(string.trackingCode), data = transaction.trackingCode(), dataTextColor = R.color.background))
        helper.addPurchaseItem(BottomSheetRowModel(getString(R.string.transaction_date), data = transaction.date(), isSpannableTextView = true))
        helper.addPurchaseItem(BottomSheetRowModel(getString(R.string.transaction_status), data = transaction.status()?.statusName(), isSpannableTextView = true))
        // toString() is applied to a nullable chain. A missing insurance or status therefore
        // becomes the text "null" rather than an empty row.
        helper.addPurchaseItem(BottomSheetRowModel(getString(string.insuranceStatus), data = transaction.details()?.insurance()?.insuranceStatus().toString(), isSpannableTextView = true))
        helper.show3()
    }

    open fun showTransferSummary(transaction: Transaction?) {
        // As in showPurchaseSummary, a null transaction still shows the sheet with null row data.
        val helper = TransactionResultHelper(this).setTransaction(transaction).setListener(this)
        helper.addPurchaseItem(
            BottomSheetRowModel(
                getString(string.transaction_title),
                data = transaction?.title()
            )
        )
        helper.addPurchaseItem(
            BottomSheetRowModel(
                getString(string.simCharge_package),
                data = transaction?.details()?.packageDetails()?.packageName()
            )
        )
        helper.addPurchaseItem(
            BottomSheetRowModel(
                getString(string.trackingCode),
                data = transaction?.trackingCode(),
                dataTextColor = R.color.background
            )
        )
        helper.addPurchaseItem(
            BottomSheetRowModel(
                getString(string.transaction_date),
                data = transaction?.date(),
                isSpannableTextView = true
            )
        )
        helper.addPurchaseItem(
            BottomSheetRowModel(
                getString(string.transaction_status),
                data = transaction?.status()?.statusName(),
                isSpannableTextView = true
            )
        )
        helper.addPurchaseItem(
            BottomSheetRowModel(
                getString(2131952668),
                spannableStringBuilder = transaction?.description()?.formatText(),
                isCheckable = true
            )
        )
        helper.show3()
    }

    open fun showDestinationCardDetails(transaction: Transaction?) {
        // A card saved by the presenter wins over the transaction's own destination number. The
        // match is on transactionIdentifier, and the first saved card found is used.
        val destinationCardNumber: String? = presenter?.savedDestinationCards()
            ?.firstOrNull { it.transactionIdentifier == transaction?.transactionIdentifier() }
            ?.destinationCardNumber
        // A null transaction shows nothing. The saved-card lookup above still runs.
        transaction?.also {
            TransactionResultHelper(this@BaseActivity)
                .setTransaction(transaction)
                .setListener(this)
                .setShowButton(true)
                .hideRepeatLayout()
                .setShowCloseButton(false).apply {
                    addPurchaseItem(
                        BottomSheetRowModel(
                            getString(string.transaction_title),
                            data = transaction.title()
                        )
                    )
                    addPurchaseItem(
                        BottomSheetRowModel(
                            getString(string.trackingCode),
                            data = transaction.trackingCode()
                        )
                    )
                    addPurchaseItem(
                        BottomSheetRowModel(
                            getString(string.destinationCardBankName),
                            data = transaction.details()?.moneyTransfer()?.bankName(),
                            dataTextColor = R.color.background
                        )
                    )
                    addPurchaseItem(
                        BottomSheetRowModel(
                            getString(string.sourceCard),
                            data = (transaction.details()?.moneyTransfer()?.sourceCardNumber()),
                            leftIcon = DebitCard.getLogoByCardNumber(transaction.details()?.moneyTransfer()?.sourceCardNumber())
                        )
                    )
                    addPurchaseItem(
                        BottomSheetRowModel(
                            getString(string.destinationCardIban),
                            data = transaction.details()?.moneyTransfer()?.iban(),
                            dataTextColor = R.color.background
                        )
                    )
                    addPurchaseItem(
                        BottomSheetRowModel(
                            getString(string.destinationCard),
                            data = destinationCardNumber ?: transaction.details()?.moneyTransfer()
                                ?.destinationCardNumber(),
                            leftIcon = DebitCard.getLogoByCardNumber(
                                transaction.details()?.moneyTransfer()?.destinationCardNumber()
                            )
                        )
                    )
                    addPurchaseItem(
                        BottomSheetRowModel(
                            getString(string.transaction_date),
                            data = transaction.date(),
                            isSpannableTextView = true
                        )
                    )
                    addPurchaseItem(
                        BottomSheetRowModel(
                            getString(string.transaction_status),
                            data = transaction.status()?.statusName(),
                            isSpannableTextView = true
                        )
                    )
                    addPurchaseItem(
                        BottomSheetRowModel(
                            getString(string.amount),
                            spannableStringBuilder = transaction.description()?.formatText(),
                            isCheckable = true
                        )
                    )
                }
                .show3()
        }
    }

}
