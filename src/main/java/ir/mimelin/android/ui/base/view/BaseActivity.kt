package ir.mimelin.android.ui.base.view

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import billing.BalanceUpdater
import billing.BillInfo
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import app.fragment.TransactionView
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.ui.useful.PurchaseDetailBottomSheet
import app.network.mpl.MplTokenResponse
import app.model.payment.GatewayResponse
import app.model.payment.TitledItem
import app.presenter.TransferContract
import app.model.search.FlightInfo
import settings.SettingModel
import app.sheets.TransactionDialog
import app.sheets.TransactionResultHelper

@Suppress("DEPRECATION")
@SuppressLint("Registered")
abstract class BaseActivity : AppCompatActivity(),
    TransactionView,
    PurchaseDetailBottomSheet.PaymentActionListener,
    TransactionResultHelper.ActionListener,
    TransactionDialog.ActionListener {

    companion object

    // Invoked when the action of a shown snackbar is clicked.
    interface SnackbarActionListener {
        fun onAction()
    }

    private var paymentListener: BalanceUpdater.BalanceCallback? = null
    private var paymentHandler: BillInfo? = null
    var paymentInfo: GatewayResponse? = null
    private var transaction: Transaction? = null
    private var analytics: FirebaseAnalytics? = null
    private var snackbar: Snackbar? = null
    private var toast: Toast? = null
    private var loadingDialog: Dialog? = null
    private var actionDialog: Dialog? = null
    var connectivityManager: ConnectivityManager? = null
    /**
     * Null below API 24, so any code that registers or unregisters it must handle null.
     */
    var networkCallback: ConnectivityManager.NetworkCallback? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                // Network callbacks are not delivered on the main thread, so dialog work is posted
                // back to it.
                runOnUiThread {
                    actionDialog?.dismiss()
                }
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                // Losing the network closes this screen.
                runOnUiThread { finishView() }
            }
        }
        else null
    private var errorMessage: String = ""
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    private var needsFetch = false
    private var appSetting: SettingModel? = null
    private var flightInfo: FlightInfo? = null
    var pendingRetry = false

    /**
     * Registered in a property initializer so it happens before the activity is started, which the
     * Activity Result API requires. Any result other than RESULT_OK is ignored without a message.
     */
    private val paymentLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val intentResponse = result.data
                // Although mplRequest is declared further down, this callback runs only after a
                // result arrives, so it sees the current value. A missing result intent or token
                // shows the payment error instead.
                if (intentResponse != null && mplRequest != null) {
                    handleMplIntentResponse(result.resultCode, intentResponse)
                    presenter?.showConfirmation(paymentInfo, mplRequest)
                } else {
                    showMessageRes(R.string.error_request_payment)
                }
            }
        }

    var mplRequest: MplTokenResponse? = null
    var presenter: TransferContract<*>? = null
    private var pendingRequest: TitledItem? = null
}
