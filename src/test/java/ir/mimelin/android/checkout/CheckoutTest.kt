package ir.mimelin.android.checkout

import android.app.Dialog
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.debitcard.DebitCardLocalSource
import app.datamanager.AppDataManager
import app.fragment.TransactionView
import app.model.UserProfile
import app.model.payment.CharityTransactionRequest
import app.network.ApiHelperImpl
import app.preferences.AppPreferenceHelper
import app.presenter.BasePresenter
import app.util.SchedulerTransformer
import com.google.gson.Gson
import com.pelvolor.mpg.core.ui.PaymentActivity
import io.reactivex.disposables.CompositeDisposable
import ir.mimelin.android.R
import ir.mimelin.android.ui.base.view.BaseActivity
import ir.mimelin.android.utils.LoginMode
import java.time.Duration
import okhttp3.Headers
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.Account
import server.StandInServer

/**
 * The shared checkout through the app's own classes as the program joins them:
 * a BaseActivity screen, the base presenter, AppDataManager and ApiHelperImpl, against the server
 * stand-in. A charity gift is the purchase; its invoice opens PurchaseDetailBottomSheet.
 */
@RunWith(RobolectricTestRunner::class)
class CheckoutTest {
    /** A purchase screen as every one is: BaseActivity driven by the base presenter. */
    class PurchaseScreen : BaseActivity() {
        /**
         * The theme is set before super.onCreate so that views inflated during creation resolve
         * the app theme's attributes.
         */
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
        }
    }

    /**
     * The server starts once for the class, and only the mimelin base URL points at it before the
     * application is made.
     */
    companion object {
        private lateinit var server: StandInServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = StandInServer()
            System.setProperty("mimelin.baseUrl", server.start())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.shutdown()
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var prefs: AppPreferenceHelper
    private lateinit var screen: PurchaseScreen
    private lateinit var presenter: BasePresenter<TransactionView>

    @Before
    fun open() {
        // Preferences under "mimelin_pref", written directly by signIn below so the data manager
        // reads the same session.
        prefs = AppPreferenceHelper(app, "mimelin_pref", Gson())
        val dataManager = AppDataManager(ApiHelperImpl(Headers.headersOf("Accept", "application/json"), app), prefs,
            DebitCardLocalSource(app, "mimelin.db"))
        // An anonymous subclass with no overrides gives the plain base presenter; the transformer
        // and disposable are fresh for each test.
        presenter = object : BasePresenter<TransactionView>(dataManager, SchedulerTransformer(), CompositeDisposable()) {}
        // setup runs the screen through create, start and resume before the presenter is attached.
        screen = Robolectric.buildActivity(PurchaseScreen::class.java).setup().get()
        screen.presenter = presenter
        // Attaching after the presenter field is set lets the presenter's results reach this
        // screen as its TransactionView.
        presenter.attachView(screen)
    }

    @After
    fun resetCard() {
        // The card entry is held on the PaymentActivity class and outlives a test, so each test
        // ends with an entry that returns null.
        PaymentActivity.cardEntry = PaymentActivity.CardEntry { null }
    }

    private fun signIn(phone: String): Account {
        val token = server.state.signIn(phone)
        prefs.setAccessToken(token)
        prefs.setTokenType("Bearer")
        prefs.setUserPhone(phone)
        // The card SDK takes the user's mobile from the stored profile.
        prefs.setUserInfo(Gson().fromJson("{\"phone\":\"$phone\"}", UserProfile::class.java))
        prefs.setLoggedInMode(LoginMode.LOGGED_IN_MODE_SERVER)
        return server.state.accountOf(token)!!
    }

    /** Runs the main looper until the condition holds: the Rx calls reach the stand-in on io threads. */
    private fun until(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what; server answered ${server.answered}" }
            // Idling in short steps and sleeping briefly lets io-thread responses arrive and their
            // results post back to the main looper.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
    }

    /**
     * A dismissed dialog stays the latest one, so only a dialog that is still showing counts.
     */
    private fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** Buys a 10,000 toman charity gift and waits for the invoice sheet. */
    private fun openInvoice(): Dialog {
        // The dialog from before the purchase is kept so that an earlier sheet cannot satisfy the
        // wait.
        val before = latestDialog()
        presenter.showTransferResult(CharityTransactionRequest(amount = "10000", charityId = "7"))
        // A new dialog holding the pay-method list is taken to be the invoice sheet.
        until("the invoice sheet") { latestDialog().let { it != null && it !== before && it.findViewById<View>(R.id.rvPayMethod) != null } }
        return latestDialog()!!
    }

    /** Picks the pay-way cell at the position in the invoice sheet and presses pay. */
    private fun pay(sheet: Dialog, position: Int) {
        val ways = sheet.findViewById<RecyclerView>(R.id.rvPayMethod)
        // The list is measured and laid out so its view holders exist before the cell is clicked.
        ways.measure(0, 0); ways.layout(0, 0, 1000, 300)
        ways.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        sheet.findViewById<View>(R.id.payButton).performClick()
    }

    @Test
    fun walletPaymentLowersTheBalanceAndShowsASuccessReceipt() {
        // 500,000 rials of credit covers the 10,000 toman gift, which is 100,000 rials.
        val account = signIn("09121234567").apply { creditRial = 500_000 }
        val sheet = openInvoice()
        pay(sheet, 0) // the wallet comes first when the invoice may be paid from credit
        until("the receipt") { server.answered.any { it.startsWith("POST pay/credit -> 200") } && latestDialog()?.findViewById<View>(R.id.text_view_title) != null }

        // 500,000 − 10,000 × 10 = 400,000 rials left after paying from credit.
        assertEquals(400_000, account.creditRial)
        val receipt = latestDialog()!!
        assertEquals(app.getString(R.string.trim_success), receipt.findViewById<TextView>(R.id.text_view_title).text.toString())
    }

    @Test
    fun tooLittleCreditOpensAddCredit() {
        // 20,000 rials is 2,000 toman, below the 10,000 toman invoice.
        signIn("09121234568").creditRial = 20_000
        val sheet = openInvoice()
        pay(sheet, 0)
        // Without a network call, one idle is enough for the sheet that replaces the payment.
        shadowOf(Looper.getMainLooper()).idle()
        // AddCreditBottomSheet instead of pay/credit: no payment reached the server.
        assertTrue(server.answered.none { it.startsWith("POST pay/credit") })
        val addCredit = latestDialog()
        assertNotNull(addCredit)
        // The dialog now showing is the add-credit sheet, not the invoice sheet.
        assertTrue(addCredit !== sheet)
    }

    @Test
    fun unpaidCardPaymentShowsTheFailureReceipt() {
        signIn("09121234569")
        val sheet = openInvoice()
        pay(sheet, 1) // the in-app card (MPG) cell follows the wallet
        until("the card SDK") { shadowOf(screen).peekNextStartedActivity() != null }
        val cardEntry = shadowOf(screen).nextStartedActivity
        assertEquals(PaymentActivity::class.java.name, cardEntry.component!!.className)
        Robolectric.buildActivity(PaymentActivity::class.java, cardEntry).create() // the stand-in answers unpaid
        // The receipt follows the app's validate call for the card payment.
        until("the receipt") { server.answered.any { it.startsWith("POST mpl/pelvolor/validate/") } && latestDialog()?.findViewById<View>(R.id.text_view_title) != null }

        val invoice = server.state.checkout.invoices.values.last()
        assertTrue(invoice.failed && invoice.paidVia == null)
        assertEquals(app.getString(R.string.insuranceFailureText),
            latestDialog()!!.findViewById<TextView>(R.id.text_view_title).text.toString())
    }

    @Test
    fun aGuestGetsTheMustLoginSheet() {
        // A guest session must not reach the charity request.
        prefs.setLoggedInMode(LoginMode.LOGGED_IN_MODE_GUEST)
        // The log keeps earlier tests' requests, so only those after this count are checked.
        val asked = server.answered.size
        presenter.showTransferResult(CharityTransactionRequest(amount = "10000", charityId = "7"))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(server.answered.drop(asked).none { it.startsWith("POST transaction/goodwill/charity") })
        // The must-login sheet is the dialog left showing.
        val sheet = latestDialog()!!
        // Its button opens AuthActivity.
        sheet.findViewById<View>(R.id.btn_close).performClick()
        assertEquals("ir.mimelin.android.ui.auth.self.view.AuthActivity", shadowOf(screen).nextStartedActivity.component!!.className)
    }
}
