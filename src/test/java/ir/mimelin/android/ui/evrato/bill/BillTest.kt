/*
 * Drives each bill job end to end under Robolectric: a screen is opened with an Intent, its form
 * is filled and submitted, and the app's requests reach a StandInServer started once for the
 * class. That server's state both supplies the issued bills and records the invoices and saved
 * bills the app creates, so assertions read it directly. inquireAndPay is the shared path for the
 * inquiry tests: it types into the form, waits for results in the InquiryAdapter list, buys the
 * first one and returns the newest invoice. Each test signs in first through the @Before hook,
 * using a token the server issued for that test instance.
 */
package ir.mimelin.android.ui.evrato.bill

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.bill.BillFragment
import app.bill.phone.SelnoRelFragment
import app.model.search.FlightInfo
import bill.BillWater
import app.ui.inquiry.InquiryAdapter
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.clickRow
import ir.mimelin.android.data.model.api.flight.FlightModel
import ir.mimelin.android.form
import ir.mimelin.android.idleUntil
import ir.mimelin.android.invoiceSheet
import ir.mimelin.android.open
import ir.mimelin.android.shows
import ir.mimelin.android.startStandIn
import ir.mimelin.android.tree
import ir.mimelin.android.ui.evrato.bill.add_bill.AddBillActivity
import ir.mimelin.android.ui.evrato.bill.inquiry.fines.EltaVioActivity
import ir.mimelin.android.ui.evrato.bill.inquiry.phone.BillPhoneActivity
import ir.mimelin.android.ui.evrato.bill.inquiry.utility.BillUtilityActivity
import ir.mimelin.android.ui.evrato.bill.inquiry.utility.fragment.BillUtilityInquiryFragment
import ir.mimelin.android.ui.evrato.myItems.view.MyItemsFragment
import ir.mimelin.android.utils.LoginMode
import ir.mimelin.android.widget.CustomEditText
import ir.mimelin.android.widget.MyItemsCardView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import selnorel.BillInquiryFragment
import server.StandInServer
import topup.TopupFragment

/** The bill jobs through their screens, presenters and ApiHelperImpl against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class BillTest {
    companion object {
        /**
         * Shared by every test in the class and assigned in start, which JUnit runs before
         * building any test instance; the token property below reads it during construction.
         */
        private lateinit var server: StandInServer

        @BeforeClass @JvmStatic fun start() { server = startStandIn() }

        @AfterClass @JvmStatic fun stop() = server.shutdown()
    }

    private val app get() = RuntimeEnvironment.getApplication() as Base
    /**
     * Requested from the server once per test instance, when JUnit constructs it, so each test
     * works under a fresh sign-in of the same phone number.
     */
    private val token = server.state.signIn("09121112233")

    /**
     * Hands the token to the app's DataManager in server-login mode, so the screens the test opens
     * send signed-in requests.
     */
    @Before
    fun signIn() = app.dataManager.submitTransfer(LoginMode.LOGGED_IN_MODE_SERVER, token, "r", "Bearer")

    /** Types the texts into the form's fields, inquires, pays the first bill found and returns the invoice opened. */
    private fun inquireAndPay(form: View, vararg texts: String): server.Invoice {
        // Pairs fields with texts in view-tree order; zip stops at the shorter list, so fields
        // beyond the texts given keep whatever they hold.
        form.tree().filterIsInstance<CustomEditText>().zip(texts).forEach { (field, text) -> field.text = text }
        form.tree().filterIsInstance<MaterialButton>().last().performClick() // the inquiry button
        // Only the RecyclerView backed by an InquiryAdapter holds the inquiry results; any other
        // list in the form is skipped.
        val rv = form.tree().filterIsInstance<RecyclerView>().first { it.adapter is InquiryAdapter }
        // The inquiry is answered asynchronously, so the test polls until at least one result row
        // exists before touching it.
        idleUntil("the inquiry") { rv.adapter!!.itemCount > 0 }
        // Clicks the buy button inside the first result row rather than the row itself.
        rv.clickRow(0) { it.findViewById(R.id.btnBuy) }
        idleUntil("the invoice sheet") { invoiceSheet() != null }
        // Takes the invoice last in the server's map as the one the purchase just created.
        return server.state.checkout.invoices.values.last()
    }

    @Test
    fun j26PaysABillByItsIds() {
        val bill = server.state.bills.issued.first { it.kind == "electricity" }
        // With page "1" the bill screen is expected to show its BillFragment form, where the bill
        // id and then the payment id are typed.
        val a = open(BillActivity::class.java, Intent(app, BillActivity::class.java).putExtra("page", "1"))
        val opened = inquireAndPay(a.form<BillFragment>(), bill.billId, bill.paymentId)
        // Comparing pairs lets one assertion check both that the invoice carries the bill id and
        // that its price equals the issued amount.
        assertEquals(bill.billId to bill.amountRial, opened.info["billId"] to opened.priceRial)
    }

    @Test
    fun j27InquiresAndPaysAnElectricityBill() {
        val bill = server.state.bills.issued.first { it.kind == "electricity" }
        val a = open(BillUtilityActivity::class.java, Intent(app, BillUtilityActivity::class.java).putExtra("page", "1"))
        // Several BillUtilityInquiryFragment instances can be attached, so the one whose BILL_TYPE
        // argument is BILL_ELEC is chosen; only the bill id is typed.
        val paid = inquireAndPay(a.form<BillUtilityInquiryFragment> { it.requireArguments().get("BILL_TYPE") == BillUtilityInquiryFragment.BillType.BILL_ELEC }, bill.billId)
        assertEquals(bill.paymentId, paid.info["paymentId"])
        // the amount read from the payment id (all but its last five digits, in thousands of rials) goes with it
        assertEquals(bill.amountRial.toString(), paid.info["carBarcode"])
    }

    /**
     * 3,000,000,000 rials exceeds Int.MAX_VALUE (2,147,483,647), so the amount reaches the invoice
     * intact only if every step keeps it in a Long or a string.
     */
    @Test
    fun anElectricityBillBeyondIntRangeIsPaidInFull() {
        // a large consumer's bill of 3,000,000,000 rials
        val bill = server.state.bills.issue("electricity", "", "2345679123", 3_000_000_000, "علی رضایی")
        val a = open(BillUtilityActivity::class.java, Intent(app, BillUtilityActivity::class.java).putExtra("page", "1"))
        val paid = inquireAndPay(a.form<BillUtilityInquiryFragment> { it.requireArguments().get("BILL_TYPE") == BillUtilityInquiryFragment.BillType.BILL_ELEC }, bill.billId)
        // The exact digits are checked; the same value wrapped through a 32-bit Int would read
        // -1,294,967,296.
        assertEquals("3000000000", paid.info["carBarcode"])
    }

    @Test
    fun j28InquiresAndPaysALandlineBill() {
        val bill = server.state.bills.issued.first { it.kind == "landline" }
        val a = open(BillPhoneActivity::class.java, Intent(app, BillPhoneActivity::class.java).putExtra("page", "1"))
        // The landline form takes the bill's key, not its bill id, yet the invoice must still name
        // the bill id.
        assertEquals(bill.billId, inquireAndPay(a.form<SelnoRelFragment>(), bill.key).info["billId"])
    }

    @Test
    fun j29InquiresAndPaysAMobileBillOfTheNumbersOperator() {
        val bill = server.state.bills.issued.first { it.kind == "mobile" }
        // Page "0" of the phone screen is the TopupFragment form used for mobile bills.
        val a = open(BillPhoneActivity::class.java, Intent(app, BillPhoneActivity::class.java).putExtra("page", "0"))
        val form = a.form<TopupFragment>()
        // Records how many requests had been answered so far, so only requests made after the bad
        // input are checked.
        val before = server.answered.size
        form.findViewById<CustomEditText>(R.id.etNumber).text = "0913" // a prefix alone is no number
        form.findViewById<View>(R.id.btnInquiry).performClick()
        // The too-short number must be refused on the device: the not_mobile message shows and no
        // phone inquiry request reaches the server.
        assertTrue(a.shows(app.getString(R.string.not_mobile)) && server.answered.drop(before).none { "inquiry/phone" in it })
        // The same form is then reused with the bill's real key.
        assertEquals(bill.billId, inquireAndPay(form, bill.key).info["billId"])
        // The request path carries the operator and the number, so the app must have chosen the
        // operator from the number alone.
        assertTrue(server.answered.any { it.startsWith("GET services/bills/inquiry/phone/mci/${bill.key}") })
    }

    @Test
    fun j30InquiresAndPaysATrafficFine() {
        val fine = server.state.bills.issued.first { it.kind == "ticket" }
        val a = open(EltaVioActivity::class.java, Intent(app, EltaVioActivity::class.java))
        // Traffic fines are inquired by key on the BillInquiryFragment form; the resulting invoice
        // must name the fine's bill id.
        assertEquals(fine.billId, inquireAndPay(a.form<BillInquiryFragment>(), fine.key).info["billId"])
    }

    /**
     * Finds the first TextView whose text equals the string resource, comparing through toString
     * so styled text still matches.
     */
    private fun View.withText(text: Int) = tree().first { it is TextView && it.text.toString() == context.getString(text) }

    @Test
    fun aReusedInquiryRowGetsItsArrowAndBuyButtonBack() {
        val a = open(BillActivity::class.java, Intent(app, BillActivity::class.java).putExtra("page", "1"))
        // The row view is built directly, outside any adapter, so the test controls the order of
        // binds a recycled row would see.
        val row = ir.mimelin.android.widget.InquiryItemView(a, RecyclerView(a))
        // A flight with zero capacity disables the buy button, leaving state that a later bind has
        // to undo.
        row.inquiryModels = InquiryAdapter.InquiryModel.FlightItem(FlightModel(capacity = 0), FlightInfo()) // sold out
        assertFalse(row.findViewById<View>(R.id.btnBuy).isEnabled)
        // A water bill without an owner name is bound in between; neither it nor the flight may
        // leave the arrow or button in their state.
        row.inquiryModels = InquiryAdapter.InquiryModel.ServiceItem(BillWater()) // nothing to expand
        row.inquiryModels = InquiryAdapter.InquiryModel.ServiceItem(BillWater(ownerName = "Reza Ahmadi"))
        // After the last bind the arrow must be visible and buy enabled again.
        assertEquals(View.VISIBLE to true, row.findViewById<View>(R.id.ivArrow).visibility to row.findViewById<View>(R.id.btnBuy).isEnabled)
    }

    @Test
    fun j31SavesListsAndDeletesMyBills() {
        val water = server.state.bills.issued.first { it.kind == "water" }
        // The water extra hands the bill id to the add screen, so only the title needs typing.
        val add = open(AddBillActivity::class.java, Intent(app, AddBillActivity::class.java).putExtra("water", water.billId))
        // The last CustomEditText on the screen is the title field.
        add.window.decorView.tree().filterIsInstance<CustomEditText>().last().text = "Home"
        add.window.decorView.withText(R.string.action_add).performClick()
        // The add screen finishing is taken as the sign that the save request is done.
        idleUntil("the saved bill") { add.isFinishing }
        val account = server.state.accountOf(token)!!
        // The server keeps each saved bill's info as a map keyed by its kind.
        assertEquals(listOf(mapOf("water" to mapOf("billId" to water.billId))), account.savedBills.map { it["info"] })

        // Page "0" of the bill screen is the MyItemsFragment list of saved bills.
        val list = open(BillActivity::class.java, Intent(app, BillActivity::class.java).putExtra("page", "0")).form<MyItemsFragment>()
        idleUntil("my bills") { list.tree().any { it is TextView && it.text.toString() == "Home" } }
        // The first ImageView in the single saved item opens its popup menu; the click is then
        // sent to the parent of the delete label, which holds the listener.
        list.tree().filterIsInstance<MyItemsCardView.FavoriteItemView>().single().tree().filterIsInstance<ImageView>().first().performClick()
        (shadowOf(app).latestPopupWindow.contentView.withText(R.string.delete).parent as View).performClick()
        // A confirmation dialog follows the delete item, and its remove button sends the deletion.
        ShadowDialog.getLatestDialog().window!!.decorView.withText(R.string.txt_remove_from_my_bills).performClick()
        // Waits until both the server's list is empty and the card has left the screen.
        idleUntil("the bill to go") { account.savedBills.isEmpty() && list.tree().none { it is MyItemsCardView.FavoriteItemView } }
        // With nothing saved the empty state must show, its title in textColor and its description
        // in textNormalColor.
        val empty = list.tree().filterIsInstance<MyItemsFragment.EmptyStateLayout>().single()
        assertEquals(listOf(app.getColor(R.color.textColor), app.getColor(R.color.textNormalColor)),
            listOf(empty.tvEmptyStateTitle.currentTextColor, empty.tvEmptyStateDescription.currentTextColor))
    }
}
