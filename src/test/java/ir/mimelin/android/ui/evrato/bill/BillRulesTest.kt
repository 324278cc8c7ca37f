/*
 * Tests bill inquiry and bill saving screens against a local server, signed in as one phone. Each
 * test opens a screen with open, finds the form fragment with form, fills CustomEditText fields
 * and clicks. It then checks a field error, a message on screen, the rows of the result list, or
 * the server's answered log and saved bills. Checks that must pass before any network call compare
 * server.answered before and after the click. The last test skips the screens and drives
 * InquiryItemView.InfoAdapter directly.
 */
package ir.mimelin.android.ui.evrato.bill

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.bill.BillFragment
import bill.BillWater
import app.bill.phone.SelnoRelFragment
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.form
import ir.mimelin.android.idleUntil
import ir.mimelin.android.open
import ir.mimelin.android.shows
import ir.mimelin.android.startStandIn
import ir.mimelin.android.tree
import ir.mimelin.android.ui.evrato.bill.add_bill.AddBillActivity
import ir.mimelin.android.ui.evrato.bill.inquiry.phone.BillPhoneActivity
import ir.mimelin.android.ui.evrato.bill.inquiry.utility.BillUtilityActivity
import ir.mimelin.android.ui.evrato.bill.inquiry.utility.fragment.BillUtilityInquiryFragment
import ir.mimelin.android.utils.LoginMode
import ir.mimelin.android.widget.CustomEditText
import ir.mimelin.android.widget.CustomToggleView
import ir.mimelin.android.widget.InquiryItemView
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
import server.StandInServer

/**
 * The rules the bill jobs rest on: the bill-id form's checks and barcode, the ids the server refuses,
 * the bill type a bill id names, and the operator or landline a phone number is taken for.
 */
@RunWith(RobolectricTestRunner::class)
class BillRulesTest {
    companion object {
        private lateinit var server: StandInServer

        @BeforeClass @JvmStatic fun start() { server = startStandIn() }

        @AfterClass @JvmStatic fun stop() = server.shutdown()
    }

    private val app get() = RuntimeEnvironment.getApplication() as Base
    private val token = server.state.signIn("09121112255")
    /**
     * The first water bill the server has issued; its bill id and payment id drive the form tests.
     */
    private val water = server.state.bills.issued.first { it.kind == "water" }

    /**
     * Stores the server token as the app's login so the bill requests go out authorized.
     */
    @Before
    fun signIn() = app.dataManager.submitTransfer(LoginMode.LOGGED_IN_MODE_SERVER, token, "r", "Bearer")

    /**
     * Page "1" opens BillActivity on the bill-id form.
     */
    private fun billForm() = open(BillActivity::class.java, Intent(app, BillActivity::class.java).putExtra("page", "1"))

    private val View.billId get() = findViewById<CustomEditText>(R.id.etBillId)
    private val View.paymentId get() = findViewById<CustomEditText>(R.id.etPayId)
    /**
     * Returns the number of rows the result list's adapter holds, and fails if the list has no
     * adapter.
     */
    private fun View.rows() = findViewById<RecyclerView>(R.id.rv).adapter!!.itemCount

    /**
     * True if any request served after the first since entries starts with the given method and
     * path.
     */
    private fun asked(since: Int, what: String) = server.answered.drop(since).any { it.startsWith(what) }

    @Test
    fun theBillFormAsksForBothIdsBeforeTheServer() {
        val form = billForm().form<BillFragment>()
        form.billId.text = water.billId
        val before = server.answered.size
        form.findViewById<View>(R.id.btnInquiry).performClick()
        // The error is set synchronously on click, before anything idles.
        assertEquals(app.getString(R.string.error_this_filed_is_require), form.paymentId.error)
        // Runs pending main-thread work, so any request would already show in the log before the
        // check.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(!asked(before, "GET services/bill/inquiry"))
    }

    @Test
    fun aMistypedBillIdIsRefusedAndNoBillIsListed() {
        val a = billForm()
        val form = a.form<BillFragment>()
        // Replaces the last digit with the next digit modulo 10, so a final 7 becomes 8 and a
        // final 9 becomes 0, and the id surely changes.
        form.billId.text = water.billId.dropLast(1) + (water.billId.last() - '0' + 1) % 10
        form.paymentId.text = water.paymentId
        form.findViewById<View>(R.id.btnInquiry).performClick()
        idleUntil("the refusal") { a.shows("The bill id or payment id is not valid") }
        assertEquals(0, form.rows())
    }

    @Test
    fun aScannedBarcodeFillsBothIdsAndTheBillShowsTheTypeItsIdNames() {
        // Camera permission is granted up front so the barcode click starts BarcodeScanActivity,
        // as asserted below.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val a = billForm()
        val form = a.form<BillFragment>()
        form.findViewById<View>(R.id.btnBarcode).performClick()
        val scan = shadowOf(a).nextStartedActivityForResult
        assertEquals(BarcodeScanActivity::class.java.name, scan.intent.component!!.className)
        // the barcode: the bill id and the payment id, each padded with zeros to 13 digits
        shadowOf(a).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra(BarcodeScanActivity.resultExtraKey,
            water.billId.padStart(13, '0') + water.paymentId.padStart(13, '0')).putExtra(BarcodeScanActivity.barcodeFormatExtraKey, "CODE_128"))
        // The bill id stays padded to 13 digits, while the payment id comes back without the
        // padding.
        assertEquals(water.billId.padStart(13, '0') to water.paymentId, form.billId.text to form.paymentId.text)
        form.findViewById<View>(R.id.btnInquiry).performClick()
        idleUntil("the bill") { form.rows() == 1 }
        // Measures and lays out the list by hand so its first row exists as a child view to read.
        val rv = form.findViewById<RecyclerView>(R.id.rv).apply { measure(0, 0); layout(0, 0, 1000, 2000) }
        // The row title is bills_title filled with the water type's name, which shows the type was
        // taken from the bill id.
        assertEquals(app.getString(R.string.bills_title, "آب"), rv.getChildAt(0).findViewById<TextView>(R.id.tvTitle).text.toString())
    }

    @Test
    fun aMobileBillTakesItsOperatorFromTheNumberAndRefusesALandline() {
        val add = open(AddBillActivity::class.java, Intent(app, AddBillActivity::class.java).putExtra("type", "mobile"))
        // Takes the form's CustomEditText fields by position: the second is the number and the
        // fourth is the title, and the first and third go unused.
        val (_, number, _, title) = add.window.decorView.tree().filterIsInstance<CustomEditText>()
        title.text = "Work"
        number.text = "02188776655"
        // Clicks the view whose text is the add action.
        add.window.decorView.tree().first { it is TextView && it.text.toString() == app.getString(R.string.action_add) }.performClick()
        // A landline number is refused with not_mobile, before anything is saved.
        assertEquals(app.getString(R.string.not_mobile), number.error)
        number.text = "09351234567"
        add.window.decorView.tree().first { it is TextView && it.text.toString() == app.getString(R.string.action_add) }.performClick()
        val account = server.state.accountOf(token)!!
        idleUntil("the saved bill") { account.savedBills.isNotEmpty() }
        // The saved bill's info holds the number and the operator the app derived from it.
        assertEquals(mapOf("mobile" to mapOf("number" to "09351234567", "operator" to "irancell")), account.savedBills.single()["info"])
    }

    @Test
    fun theLandlineInquiryRefusesAMobileNumber() {
        val a = open(BillPhoneActivity::class.java, Intent(app, BillPhoneActivity::class.java).putExtra("page", "1"))
        val form = a.form<SelnoRelFragment>()
        // A mobile number typed into the landline inquiry.
        form.findViewById<CustomEditText>(R.id.etNumber).text = "09121234567"
        val before = server.answered.size
        form.findViewById<View>(R.id.btnInquiry).performClick()
        idleUntil("the message") { a.shows(app.getString(R.string.invalid_landline_number)) }
        // No phone inquiry may have reached the server after the click.
        assertTrue(!asked(before, "GET services/bill/v2/inquiry/phone"))
    }

    @Test
    fun theGasInquiryAsksByCustomerIdOnceToggledFromRepeatBills() {
        val gas = server.state.bills.issued.first { it.kind == "gas" }
        val a = open(BillUtilityActivity::class.java, Intent(app, BillUtilityActivity::class.java).putExtra("page", "0"))
        // Picks, among the activity's fragments, the one whose BILL_TYPE argument is gas.
        val form = a.form<BillUtilityInquiryFragment> { it.requireArguments().get("BILL_TYPE") == BillUtilityInquiryFragment.BillType.BILL_GAS }
        // The only toggle switches the form from repeat bills to customer-id entry; the test then
        // fills the only text field and presses the last MaterialButton.
        form.tree().single { it is CustomToggleView }.performClick()
        form.tree().filterIsInstance<CustomEditText>().single().text = gas.customerId
        form.tree().filterIsInstance<MaterialButton>().last().performClick()
        val rv = form.tree().filterIsInstance<RecyclerView>().single()
        idleUntil("the gas bill") { rv.adapter!!.itemCount == 1 }
        // The log line shows the request path with the customer id and a 200 answer.
        assertTrue(server.answered.any { it.startsWith("GET services/bill/v2/inquiry/gas/${gas.customerId}/customerId -> 200") })
    }

    @Test
    fun aReusedExtraInfoRowShowsOnlyTheEntryItIsBoundTo() {
        // Two entries are bound one after the other to the same holder, as a recycled row would
        // be.
        val rows = InquiryItemView.InfoAdapter(listOf(BillWater.ExtraInfo("نام مشترک", "Reza"), BillWater.ExtraInfo("شماره", "12")))
        val row = rows.onCreateViewHolder(android.widget.FrameLayout(app), 0)
        rows.onBindViewHolder(row, 0)
        rows.onBindViewHolder(row, 1)
        // Only the second entry's value and label remain, value first, so nothing from the first
        // binding is left over.
        assertEquals(listOf("12", "شماره"), row.itemView.tree().mapNotNull { (it as? TextView)?.text?.toString() })
        assertEquals(null, row.itemView.background) // only even rows are shaded
    }
}
