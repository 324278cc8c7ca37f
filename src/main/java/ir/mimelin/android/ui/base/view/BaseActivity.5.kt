package ir.mimelin.android.ui.base.view

import android.Manifest
import android.annotation.TargetApi
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import bill.BillTransactionRequest
import app.bottomsheet.BottomSheetRowModel
import app.network.CodeCatalog
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.top.lib.mpl.view.PaymentInitiator
import app.presenter.TransferContract
import databinding.RoleDialogBinding
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.ui.auth.self.view.AuthActivity
import ir.mimelin.android.ui.income.tabs.earn_income.self.view.EarnIncomeFragment
import ir.mimelin.android.ui.useful.PurchaseDetailBottomSheet
import ir.mimelin.android.ui.widgets.StackWidgetDestCardProvider
import ir.mimelin.android.ui.widgets.StackWidgetOriginCardProvider
import ir.mimelin.android.ui.widgets.WidgetQuickAccessProvider
import ir.mimelin.android.utils.getColorCompat
import java.util.Random
import model.BalanceInfo
import model.BillInfo
import app.network.mpl.MplTokenResponse
import app.fragment.TransactionView
import org.jetbrains.anko.intentFor
import app.model.payment.GatewayResponse
import app.model.payment.TitledItem
import settings.SettingModel
import app.sheets.DoneBottomSheetBuilder
import app.sheets.ItemListSheet
import app.sheets.TransactionBottomSheet
import app.sheets.TransactionDialog
import app.sheets.TransactionResultHelper
import util.ConnectionChecker
import util.buildSpannable
import util.createAlertDialog
import util.logInfo

abstract class BaseActivity : AppCompatActivity(), TransactionView,
    PurchaseDetailBottomSheet.PaymentActionListener, TransactionResultHelper.ActionListener,
    TransactionDialog.ActionListener {

    var paymentListener: BalanceInfo.BalanceCallback? = null
        private set
    var paymentHandler: BillInfo? = null
        private set
    var paymentInfo: GatewayResponse? = null
        private set
    private lateinit var analytics: FirebaseAnalytics
    private var snackbar: Snackbar? = null
    private var toast: Toast? = null
    private var loadingDialog: Dialog? = null
    private var actionDialog: Dialog? = null
    private var needsFetch: Boolean = false
    private var appSetting: SettingModel? = null
    private var errorMessage: String = ""
    var mplRequest: MplTokenResponse? = null
        private set
    private var pendingRetry: Boolean = false
    var presenter: TransferContract<*>? = null
    var pendingRequest: TitledItem? = null
        private set
    val result by lazy { MutableLiveData<Pair<String, Boolean>>() }

    interface SnackbarActionListener {
        fun onAction()
    }

    override fun onGatewayPayment(paymentUrl: String) {
        logInfo("ir.mimelin.android.ui.base.view.BaseActivity onInternetPayingClick")
        // A blank URL means no gateway was picked yet. With more than one gateway the user
        // chooses; otherwise the single payment URL is used, or an empty string when absent.
        if (!paymentUrl.isBlank()) {
            needsFetch = true
            showStatus(paymentUrl, appSetting?.isPaymentEnabled() == true)
        } else {
            val gateways = paymentInfo?.getData()?.getPayment()?.getGateways()
            if (!gateways.isNullOrEmpty() && gateways.size > 1) {
                ItemListSheet(this)
                    .setTitle(getString(R.string.select_payment_gateway))
                    .setItems(gateways)
                    .setOnItemClickListener(object : ItemListSheet.ItemClickListener {
                        override fun onItemSelected(index: Int) {
                            needsFetch = true
                            // This re-reads paymentInfo instead of the list shown. It must still
                            // hold the same gateways when an item is tapped, or the !! calls
                            // throw, or the index may pick another entry.
                            showStatus(
                                paymentInfo!!.getData()!!.getPayment()!!.getGateways()[index].getUrl(),
                                appSetting?.isPaymentEnabled() == true
                            )
                        }
                    })
                    .show()
            } else {
                needsFetch = true
                showStatus(paymentInfo?.getData()?.getPaymentUrl().orEmpty(), appSetting?.isPaymentEnabled() == true)
            }
        }
    }

    override fun showReceipt(transaction: Transaction?) {
        logInfo("ir.mimelin.android.ui.base.view.BaseActivity showResultDialog " + Gson().toJson(transaction))
        hideLoading()
        // A null transaction also enters this branch, because the null-safe call yields null and
        // null never equals "0". Only a result code of exactly "0" skips every dialog.
        if (!transaction?.getResultCode().equals("0")) {
            presenter?.hideKeyboard()
            // A null transaction gets a button-less result view with no close button.
            if (transaction == null) {
                TransactionResultHelper(this)
                    .setTransaction(null)
                    .setListener(this)
                    .setHideButtons(true)
                    .setShowCloseButton(false)
                    .show()
            } else if (transaction.isTopUp()) {
                showTopUpResult(transaction)

                val bundle = Bundle()
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "transaction_result")
                if (transaction.getStatus()?.isSuccessful()!!) {
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Success_" + "TopUpTransaction")
                } else {
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Fail_" + "TopUpTransaction")
                }
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)

            } else if (transaction.isTransfer()) {
                showTransferSummary(transaction)
            }
            else if (transaction.isBill()) {
                if (transaction.getDetails()?.getBill()?.isDeposit() == true) {
                    showDepositDetails(transaction)
                } else {
                    showTransactionReceipt(transaction)
                }
                val bundle = Bundle()
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "transaction_result")
                if (transaction.getStatus()?.isSuccessful()!!) {
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Success_" + "BillTransaction")
                } else {
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Fail_" + "BillTransaction")
                }
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)

            } else if (transaction.isPurchase()) {
                showPurchaseSummary(transaction)
            } else if (transaction.isDestinationCard()) {
                showDestinationCardDetails(transaction)
            } else if (transaction.isPaymentDetail()) {
                showPaymentDetail(transaction)
            } else if (transaction.isGeneral()) {
                showTransactionDetails(transaction)
            } else if (transaction.isInsurance()) {
                showInsuranceDetails(transaction)
            } else if (transaction.isTransactionDetail()) {
                showTransactionDetail(transaction)
            }

        }
    }

    override fun showPurchaseDetail(
        request: BillTransactionRequest,
        balance: BalanceInfo.BalanceCallback?,
        info: GatewayResponse?,
        setting: SettingModel
    ) {
        // These fields are stored before the sheet opens, because gateway callbacks such as
        // onGatewayPayment read paymentInfo and appSetting later.
        paymentInfo = info
        pendingRequest = request
        paymentListener = balance
        appSetting = setting
        PurchaseDetailBottomSheet(this)
            .setActionListener(this)
            .setTitle(paymentListener?.getTitle())
            .setPaymentInfo(info, presenter?.isLoading() ?: false)
            .setPayable(info?.getData()?.getIsPayableViaCredit() ?: false)
            .setCredit(
                info?.getData()?.getIsSufficientCredit() ?: true,
                info?.getData()?.getCredit().orEmpty(),
                info?.getData()?.getCreditNeedsToIncrease().orEmpty()
            )
            .addModel(
                BottomSheetRowModel(
                    title = getString(R.string.chart_title_receiver),
                    showDivider = true,
                    spannableText = paymentListener?.getText()?.buildSpannable(),
                    isCopyable = false
                )
            )
            .show()
    }

    override fun onDetailClick(transaction: Transaction?) {
        transaction?.getErrorMessage()?.also { errorText ->
            shareText(errorText)
            // The toast appears only when the copied text passes validateInput.
            if (validateInput(errorText)) showToastRes(R.string.message_copy_text_to_clipboard)
        }
    }
    override fun showNotice(newRoleName: String, oldRoleName: String) {
        // A dialog appears only for an upgrade: equal or lower roles return here. Role order comes
        // from RoleState, not from the names.
        if (EarnIncomeFragment.RoleState.fromName(newRoleName).order <= EarnIncomeFragment.RoleState.fromName(oldRoleName).order)
            return
        else if (newRoleName == oldRoleName) return

        val binding = RoleDialogBinding.inflate(layoutInflater, null, false)
        // NORMAL yields Unit rather than a resource id, so the main text is left unset for it.
        // Only Int results are applied.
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

    override fun showSnackbar(message: String) {
        // Duration 0 and no action listener are passed for a plain message.
        showSnackbar(message, 0, null)
    }

    override fun hideProgress() {
        // Each call refreshes both card stack widgets and the quick access widget.
        StackWidgetOriginCardProvider.sendUpdateBroadcast(application)
        StackWidgetDestCardProvider.sendUpdateBroadcast(application)
        WidgetQuickAccessProvider.requestWidgetUpdate(application)
    }

    open fun handleMplIntentResponse(resultCode: Int, data: Intent) {
        logInfo("ir.mimelin.android.ui.base.view.BaseActivity handleMplIntentResponse resultCode=$resultCode")
        // Codes 1, 3 and 7 show the server's message only when the "status" extra is non-zero. The
        // other listed codes map "errorType" to a string resource, where 0 means no message. Any
        // unlisted code is ignored.
        when (resultCode) {
            1 ->
                if (data.getIntExtra("status", 0) != 0) {
                    showSnackbar(data.getStringExtra("message") ?: "")
                }
            2 -> {
                val errorRes = MplTokenResponse.toErrorRes(data.getIntExtra("errorType", 0))
                if (errorRes != 0) showMessageRes(errorRes)
            }
            3 ->
                if (data.getIntExtra("status", 0) != 0) {
                    showSnackbar(data.getStringExtra("message") ?: "")
                }
            4 -> {
                val errorRes1 = MplTokenResponse.toErrorRes(data.getIntExtra("errorType", 0))
                if (errorRes1 != 0) showMessageRes(errorRes1)
            }
            5 -> {
                val errorRes2 = MplTokenResponse.toErrorRes(data.getIntExtra("errorType", 0))
                if (errorRes2 != 0) showMessageRes(errorRes2)
            }
            6 -> {
                val errorRes3 = MplTokenResponse.toErrorRes(data.getIntExtra("errorType", 0))
                if (errorRes3 != 0) showMessageRes(errorRes3)
            }
            // Unlike codes 1 and 3, a missing message shows nothing here rather than an empty
            // snackbar.
            7 -> if (data.getIntExtra("status", 0) != 0 && data.getStringExtra("message") != null) {
                showSnackbar(data.getStringExtra("message")!!)
            }
            8 -> {
                val errorRes4 = MplTokenResponse.toErrorRes(data.getIntExtra("errorType", 0))
                if (errorRes4 != 0) showMessageRes(errorRes4)
            }
            9 -> {
                val errorRes5 = MplTokenResponse.toErrorRes(data.getIntExtra("errorType", 0))
                if (errorRes5 != 0) showMessageRes(errorRes5)
            }
        }
    }

    override fun showCardInfo(response: MplTokenResponse?) {
        logInfo("ir.mimelin.android.ui.base.view.BaseActivity openMplActivity")
        mplRequest = response
        // A fresh Random is created on every call, so order ids are not unique across calls and
        // may repeat.
        val rand = Random()
        // nextInt(80001) yields 0..80000, so the order id is a five-digit number from 10000 to
        // 90000 inclusive.
        val orderID = rand.nextInt((90000 - 10000) + 1) + 10000
        val intent = Intent(this, PaymentInitiator::class.java)
        intent.putExtra("Type", response?.getData()?.getType())
        intent.putExtra("Token", response?.getData()?.getToken())
        intent.putExtra("OrderID", orderID)
        // Request code 1 is used for this payment launch, so the permission request code 10002
        // below must stay different from it.
        startActivityForResult(intent, 1)
    }

    @TargetApi(23)
    fun hasPermission(permission: String): Boolean {
        // Below API 23, permissions are granted at install time, so this always reports true
        // there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
    }

    override fun onSecondaryAction() {
        showStatus("https://payments.example/idcp", true)
    }

    override fun dismissLoading() {
        presenter?.also { mPresenter ->
            mPresenter.showProgress()
            mPresenter.loadSavedCards()
        } ?: run {
            logInfo("ir.mimelin.android.ui.base.view.BaseActivity openActivityOnTokenExpire mPresenter is null")
        }
        val intent = Intent(this, AuthActivity::class.java)
        // CLEAR_TOP with SINGLE_TOP removes the activities above an existing AuthActivity and
        // reuses that instance instead of stacking a new one.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.putExtra(KEY_EXTRA_PAGE_ACTION, ACTION_SHOW_SPLASH_SLIDER)
        startActivity(intent)
        // This activity is finished even when the presenter is null.
        finish()
        logInfo("ir.mimelin.android.ui.base.view.BaseActivity openActivityOnTokenExpire")
    }

    open fun isOnline(): Boolean {
        return ConnectionChecker.isOnline(applicationContext)
    }

    override fun showAlert(error: String, code: String) {
        presenter?.hideKeyboard()

        // Any visible or queued snackbar is dismissed so it doesn't sit over the result view.
        if (snackbar?.isShownOrQueued == true) {
            snackbar?.dismiss()
        }

        // Codes listed in CodeCatalog switch the view to retry and error-action mode with the
        // title hidden. All other codes hide the buttons.
        val isShowInServerMaintenance = CodeCatalog.getCodes().contains(code)

        // A dialog shown on a finishing activity can fail with a window token error, so nothing is
        // shown then.
        if (!isFinishing) {
            TransactionResultHelper(this)
                .setTransaction(null)
                .setListener(this)
                .setShowSuccessState(pendingRetry)
                .setError(error)
                .setHideTitle(isShowInServerMaintenance)
                .setShowRetry(isShowInServerMaintenance)
                .setShowErrorActions(isShowInServerMaintenance)
                .setHideButtons(!isShowInServerMaintenance)
                .setShowCloseButton(false)
                .show()
        }

        // Reset after every call, so the success state applies to one alert at most.
        pendingRetry = false
    }



    override fun onDelete(identifier: String) {
        DoneBottomSheetBuilder(this)
            .setButtonColor(getColorCompat(R.color.really_red_cross))
            .setDoneTextRes(R.string.title_delete_item)
            .setIconColor(getColorCompat(R.color.really_red_cross))
            .setDescription(getString(R.string.remove_transaction_description))
            .setOnDoneClickListener(object : DoneBottomSheetBuilder.OnDoneClickListener {
                override fun onDoneClick() {
                    // The shared lazy result LiveData is handed to the presenter, so every delete
                    // reports into the same observable.
                    presenter?.observeStatus(identifier, result)
                }
            })
            .setupAndShow()
    }

    open fun downloadFile(identifier: String) {
        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            presenter?.showTrackingCode(identifier)
        } else {
            // The identifier is kept in errorMessage while the permission request is pending.
            errorMessage = identifier
            requestPermissionsIfNeeded(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE_1)
        }
    }

    override fun attachBaseContext(context: Context?) {
        super.attachBaseContext(context)
        // Cancel font scale for application configuration
        val configuration = Configuration(context?.resources?.configuration)
        // A scale of 1 ignores the user's system font size for every screen built on this base.
        configuration.fontScale = 1f
        applyOverrideConfiguration(configuration)
    }

    override fun onCopy(transaction: Transaction?, dataList: ArrayList<BottomSheetRowModel>) {
        // The copy dialog is offered only for a successful transaction with at least one row.
        // Otherwise this falls back to copying the error text.
        if (transaction != null && transaction.getStatus()?.isSuccessful() == true && dataList.size > 0) {
            TransactionDialog(this)
                .setItems(dataList)
                .setTransaction(transaction)
                .setOnButtonClick(this)
                .show()
        } else {
            transaction?.getErrorMessage()?.also { errorText ->
                shareText(errorText)
                if (validateInput(errorText)) showToastRes(R.string.message_copy_text_to_clipboard)
            }
        }
    }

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

  
    companion object {
        private const val REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE_1 = 10002
        private const val KEY_EXTRA_PAGE_ACTION = "extra_page_action"
        private const val ACTION_SHOW_SPLASH_SLIDER = 2
    }

}
