package ir.mimelin.android.ui.evrato.phone

import android.content.Intent
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import app.listener.ElvaRexFragment
import ir.mimelin.android.ui.evrato.myItems.view.MyItemsFragment
import ir.mimelin.android.widget.MyItemsCardView.RecentItemView
import server.settle
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.clickRow
import ir.mimelin.android.form
import ir.mimelin.android.idleUntil
import ir.mimelin.android.invoiceSheet
import ir.mimelin.android.open
import ir.mimelin.android.shows
import ir.mimelin.android.startStandIn
import ir.mimelin.android.tree
import ir.mimelin.android.ui.evrato.phone.internet.packages.view.InternetPackageActivity
import ir.mimelin.android.utils.LoginMode
import ir.mimelin.android.widget.CustomEditText
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.StandInServer
import topup.ui.TopUpFragment
import ui.phonepicker.PhoneNumberPickerFragment

/** Top-up, internet packages and charge codes through MobileNetAndChargeActivity's tabs against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class PhoneTest {
    companion object {
        private lateinit var server: StandInServer

        /**
         * Runs before any instance is built, which matters because the token field below reads
         * server.
         */
        @BeforeClass @JvmStatic fun start() { server = startStandIn() }

        @AfterClass @JvmStatic fun stop() = server.shutdown()
    }

    private val app get() = RuntimeEnvironment.getApplication() as Base
    /**
     * JUnit builds a new instance for each test, so each test signs the same number in again and
     * gets its own token.
     */
    private val token = server.state.signIn("09121112244")

    /**
     * Runs before each test, so the app holds the token before any tab opens.
     */
    @Before
    fun signIn() = app.dataManager.submitTransfer(LoginMode.LOGGED_IN_MODE_SERVER, token, "r", "Bearer")

    /**
     * Each call starts a new activity on the requested tab.
     */
    private fun tab(page: String) = open(MobileNetAndChargeActivity::class.java, Intent(app, MobileNetAndChargeActivity::class.java).putExtra("page", page))

    @Test
    fun j32BuysATopUpOfTheChosenOperatorAndAmount() {
        val form = tab("2").form<TopUpFragment>()
        form.findViewById<RadioButton>(R.id.secondRadio).performClick() // MCI
        // Row 2 of the amount list, the third one.
        form.findViewById<RecyclerView>(R.id.rv).clickRow(2) // 5,000 toman
        form.findViewById<View>(R.id.btnBuy).performClick()
        idleUntil("the invoice sheet") { invoiceSheet() != null }
        val bought = server.state.checkout.invoices.values.last()
        // 5,000 toman is 50,000 rial, the amount the server must bill.
        assertEquals("topUp" to 50_000L, bought.type to bought.priceRial)
        assertEquals("mci", bought.info["operator"])
    }

    @Test
    fun aTopUpAsksForAnOperatorThenAnAmountBeforeTheServer() {
        // The answers already logged are skipped, so only this test's requests are checked.
        val before = server.answered.size
        // Two rounds on a new activity each. With no operator, the operator message is expected;
        // with an operator but no amount, the plan type message is expected.
        for ((operator, message) in listOf(null to R.string.please_select_your_operator, R.id.firstRadio to R.string.please_select_your_plan_type)) {
            val a = tab("2")
            val form = a.form<TopUpFragment>()
            operator?.let { form.findViewById<RadioButton>(it).performClick() }
            form.findViewById<View>(R.id.btnBuy).performClick()
            idleUntil("the message") { a.shows(app.getString(message)) }
        }
        // Neither round may have sent the top-up POST to the server.
        assertTrue(server.answered.drop(before).none { it.startsWith("POST transaction/mobile/topup") })
    }

    @Test
    fun aNumberTypedDigitByDigitOnTheChargePageBuysForItsOperator() {
        val form = tab("2").form<ElvaRexFragment>()
        val phone = form.tree().filterIsInstance<CustomEditText>().single()
        // The number is set three times, from one digit to a full number. The partial numbers come
        // before any operator can be picked, and the final number must select it.
        for (typed in listOf("0", "0912", "09121234567")) phone.text = typed // part of a number has no operator yet
        assertTrue(form.findViewById<RadioButton>(R.id.secondRadio).isChecked) // MCI
        // Row 1, whose amount is 2,000 toman, or 20,000 rial.
        form.findViewById<RecyclerView>(R.id.rv).clickRow(1) // 2 thousand toman
        form.findViewById<View>(R.id.btnBuy).performClick()
        idleUntil("the invoice sheet") { invoiceSheet() != null }
        val bought = server.state.checkout.invoices.values.last()
        // The invoice carries the amount, the operator picked from the number and the whole number
        // typed.
        assertEquals(listOf<Any?>(20_000L, "mci", "09121234567"), listOf(bought.priceRial, bought.info["operator"], bought.info["mobile"]))
    }

    @Test
    fun j33BuysAnInternetPackageForTheNumbersOperator() {
        val a = tab("1")
        val form = a.form<PhoneNumberPickerFragment>()
        // Four digits, which the screen must refuse as a mobile number.
        form.tree().filterIsInstance<CustomEditText>().single().text = "0935" // a prefix alone is no number
        form.tree().filterIsInstance<MaterialButton>().last().performClick()
        // peekNextStartedActivity does not consume the queue, so a null here means no activity was
        // started.
        assertTrue(a.shows(app.getString(R.string.not_mobile)) && shadowOf(a).peekNextStartedActivity() == null)
        form.tree().filterIsInstance<CustomEditText>().single().text = "09351234567"
        form.tree().filterIsInstance<MaterialButton>().last().performClick()
        // nextStartedActivity takes the Intent started by the second tap and launches the package
        // list with it.
        val packages = open(InternetPackageActivity::class.java, shadowOf(a).nextStartedActivity)
        val list = packages.findViewById<RecyclerView>(R.id.rvInquiry)
        // Waits for exactly three packages for this number's operator.
        idleUntil("the packages") { list.adapter!!.itemCount == 3 }
        // The lambda returns the row's btnBuy, the view that is clicked.
        list.clickRow(1) { it.findViewById(R.id.btnBuy) }
        idleUntil("the invoice sheet") { invoiceSheet() != null }
        val bought = server.state.checkout.invoices.values.last()
        assertEquals("mobileInternetPackage", bought.type)
        // The invoice ties the operator, the phone and the package id of row 1 together.
        assertEquals(listOf("irancell", "09351234567", "irancell-weekly"), listOf(bought.info["operator"], bought.info["phone"], bought.info["packageId"]))
    }

    @Test
    fun j34ShowsMyChargeCodeWithItsPin() {
        val account = server.state.accountOf(token)!!
        // A charge invoice with isDirect set to false, one that yields a code rather than a direct
        // top-up.
        val charge = server.state.checkout.open(account, "topUp", 20_000, "charge", mapOf("operator" to "mci", "isDirect" to false))
        settle(charge, "credit") // bought and paid from the wallet
        val list = tab("0").form<MyItemsFragment>()
        // Waits until my items lists a RecentItemView for the settled charge.
        idleUntil("my charges") { list.tree().any { it is RecentItemView } }
        list.tree().first { it is RecentItemView }.performClick()
        idleUntil("the receipt with the pin") {
            // The receipt dialog must show the charge's pin somewhere in its texts.
            ShadowDialog.getLatestDialog()?.window?.decorView?.tree()?.any { it is TextView && it.text.contains(charge.pin) } == true
        }
    }
}
