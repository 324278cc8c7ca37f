package ir.mimelin.android.ui.evrato.charities

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.dialogShows
import ir.mimelin.android.idleUntil
import ir.mimelin.android.open
import ir.mimelin.android.shows
import ir.mimelin.android.texts
import ir.mimelin.android.signInWithProfile
import charity.RecurrentPaymentRequest
import ir.mimelin.android.tree
import ir.mimelin.android.ui.evrato.charities.institutes.charity.view.CharityActivity
import ir.mimelin.android.ui.evrato.charities.recurrent.addRecurrent.view.AddRecurrentActivity
import ir.mimelin.android.ui.evrato.charities.view.CharitiesActivity
import ir.mimelin.android.widget.CustomEditText
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.StandInServer

/** Choosing a charity and reaching its invoice, and a recurrent charity payment: set up, edit, cancel. */
@RunWith(RobolectricTestRunner::class)
class CharitiesTest {
    /**
     * The server is shared by every test: it is created before the first test and shut down after
     * the last, so state left by one test stays visible to the others.
     */
    companion object {
        private lateinit var server: StandInServer
        @BeforeClass @JvmStatic fun start() { server = ir.mimelin.android.startStandIn() }
        @AfterClass @JvmStatic fun stop() = server.shutdown()
    }

    /**
     * Read on each use, for dataManager and string resources.
     */
    private val app get() = RuntimeEnvironment.getApplication() as Base

    private fun charities() = open(CharitiesActivity::class.java, Intent(app, CharitiesActivity::class.java))

    /** Clicks the clickable view that holds the text, as a finger on it would. */
    private fun View.clickText(text: String) {
        // Matches the exact, currently shown text; first throws if nothing matches yet, so callers
        // wait for the text with idleUntil before clicking.
        var v: View = tree().first { it is TextView && it.isShown && it.text.toString() == text }
        // Climbs from the text to the nearest ancestor that has a click listener, because a row's
        // listener usually sits on its container and not on the TextView.
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
    }

    /** Clicks the row at the position of the recycler with the id. */
    private fun Activity.pick(id: Int, position: Int) {
        // A fixed 1000×1000 measure and layout gives the recycler a size, so it binds holders for
        // the rows that fit; without it, findViewHolderForAdapterPosition returns null.
        val rv = findViewById<RecyclerView>(id).apply { measure(0, 0); layout(0, 0, 1000, 1000) }
        // The !! fails when the position falls outside the rows bound within those 1000 pixels.
        rv.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    private fun startedFrom(a: Activity): Intent {
        // peek leaves the intent in place for the wait, and nextStartedActivity then consumes it,
        // so a later call sees only an activity started after this one.
        idleUntil("the next screen") { shadowOf(a).peekNextStartedActivity() != null }
        return shadowOf(a).nextStartedActivity
    }

    /** The gift form of the charity the user picks on the charities tab. */
    private fun giftForm(): CharityActivity {
        val home = charities()
        home.mUi.pager.currentItem = 2 // the charities tab
        // The list arrives from the server asynchronously, so the wait ends only once the row text
        // is shown.
        idleUntil("the charities") { home.window.decorView.tree().any { it is TextView && it.isShown && it.text == "mahak" } }
        home.window.decorView.clickText("mahak")
        // The intent the row click started carries the picked charity into CharityActivity.
        return open(CharityActivity::class.java, startedFrom(home))
    }

    @Test
    fun j39AChosenAmountIsInvoicedAndItsReceiptNamesTheCharity() {
        // A wallet of 50,000 rials covers the 10,000-rial invoice that is paid below.
        val account = server.signInWithProfile("09122220003").apply { creditRial = 50_000 }
        val charity = giftForm()
        charity.pick(R.id.rvPrice, 1) // 1 thousand toman
        charity.findViewById<View>(R.id.btnPay).performClick()
        idleUntil("the invoice sheet") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.rvPayMethod) != null }

        // single also asserts that the account has exactly one invoice; a second invoice, or none,
        // fails here.
        val invoice = server.state.checkout.invoices.values.single { it.account === account }
        assertEquals("charity" to "ch2", invoice.type to invoice.info["charityId"])
        // 1 thousand toman is 1,000 × 10 = 10,000 rials, the unit the server stores.
        assertEquals(10_000L, invoice.priceRial)
        assertTrue(dialogShows("1,000 Toman"))
        // paid from the wallet, its receipt names the charity
        val sheet = ShadowDialog.getLatestDialog()
        // The sheet's list gets a 300-pixel layout so that its first payment method, the wallet,
        // is bound and can be clicked.
        sheet.findViewById<RecyclerView>(R.id.rvPayMethod).apply { measure(0, 0); layout(0, 0, 1000, 300) }.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        sheet.findViewById<View>(R.id.payButton).performClick()
        // The receipt's title joins the charity_short string and the charity's name with " - ".
        idleUntil("the receipt") { dialogShows("${app.getString(R.string.charity_short)} - موسسه محک") }
    }

    @Test
    fun j40SettingUpARecurrentGiftFromTheCharities() {
        val account = server.signInWithProfile("09122220004")
        val home = charities()
        home.mUi.fab.performClick()
        val form = open(AddRecurrentActivity::class.java, startedFrom(home))
        // The click sits inside the wait, so each poll reopens the picker until its dialog lists
        // the charities loaded from the server.
        idleUntil("the charity picker to list the charities") {
            form.findViewById<View>(R.id.inputCharityTopFrame).performClick()
            ShadowDialog.getLatestDialog().window!!.decorView.tree().any { it is TextView && it.text == "mahak" }
        }
        ShadowDialog.getLatestDialog().window!!.decorView.clickText("mahak")
        form.pick(R.id.rvPrice, 1)
        form.pick(R.id.rvPeriod, 1) // weekly
        form.findViewById<View>(R.id.btnPay).performClick()
        // The form finishes only after the server accepts the schedule, so the account's payments
        // are read only after that.
        idleUntil("the form to close") { form.isFinishing }

        val payment = account.recurrentPayments.single()
        // Row 1 of the period list is stored as 7, and row 1 of the price list as 10,000 rials;
        // the charity id is nested under transaction.charity.id.
        assertEquals(listOf(7, 10_000L, "ch2"), listOf(payment["period"], payment["priceRial"], ((payment["transaction"] as Map<*, *>)["charity"] as Map<*, *>)["id"]))
    }

    @Test
    fun aRecurrentGiftIsListedWithItsAmountInRials() {
        server.signInWithProfile("09122220005")
        // The schedule is created through the app's dataManager instead of the form, and
        // blockingFirst waits for the server's answer: ch1, period 1, 250,000 rials.
        app.dataManager.createCharitySchedule(RecurrentPaymentRequest().apply { setCharityId("ch1"); setPeriod(1); setPriceRial(250_000) }).blockingFirst()
        val home = charities()
        home.mUi.pager.currentItem = 1 // the recurrent tab
        // The row shows the raw rial amount with no grouping, e.g. "250000 " followed by the rial
        // string.
        idleUntil("the gift's row") { home.texts().any { it.startsWith("250000 " + app.getString(R.string.rial)) } }
    }

    /** The edit screen of the user's one recurrent gift, as its row's edit item opens it. */
    private fun editForm(): AddRecurrentActivity {
        // Reads the payments back from the server; single requires the account to have exactly
        // one.
        val payment = app.dataManager.getRecurrentPayments().blockingFirst()!!.data.recurrentPayments.single()
        // The payment to edit travels to the form inside an Edit action, under the "ACTION" extra.
        val form = open(AddRecurrentActivity::class.java, Intent(app, AddRecurrentActivity::class.java).putExtra("ACTION", AddRecurrentActivity.Action.Edit(payment)))
        // The charity's name appears only once the form has loaded the gift.
        idleUntil("the charity of the gift") { form.shows("kahrizak") }
        return form
    }

    @Test
    fun editingKeepsTheChosenPeriodAndCancellingEndsTheGift() {
        val account = server.signInWithProfile("09122220001")
        app.dataManager.createCharitySchedule(RecurrentPaymentRequest().apply { setCharityId("ch1"); setPeriod(1); setPriceRial(250_000) }).blockingFirst()
        val edit = editForm()
        // Row 2 is 2 thousand toman, which is 20,000 rials; the period is not touched.
        edit.pick(R.id.rvPrice, 2) // 2 thousand toman; the daily period stays
        edit.findViewById<View>(R.id.btnEdit).performClick()
        idleUntil("the form to close") { edit.isFinishing }
        // The period stays 1 while the price becomes 20,000, so editing replaces only the field
        // that changed.
        assertEquals(listOf<Any>(1, 20_000L), account.recurrentPayments.single().let { listOf(it["period"], it["priceRial"]) })

        val cancel = editForm()
        // Disabling opens a confirmation sheet; the gift ends only after its done click on the
        // next line.
        cancel.findViewById<View>(R.id.btnDisable).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.fragment_done_sheet_done_click).performClick()
        idleUntil("the form to close") { cancel.isFinishing }
        assertEquals(0, account.recurrentPayments.size)
    }

    @Test
    fun theFormsPayOnlyForAnAmountOfAtLeast200AndAFullChoice() {
        val account = server.signInWithProfile("09122220002")
        val gift = giftForm()
        val amount = gift.findViewById<CustomEditText>(R.id.edtAmount)
        // 150 is below the 200 floor named in the test, so the pay button stays disabled.
        amount.setText("150")
        assertFalse(gift.findViewById<View>(R.id.btnPay).isEnabled)
        // With the field empty, the click reaches the form's own check, which shows the amount
        // error instead of opening an invoice.
        amount.setText("")
        gift.findViewById<View>(R.id.btnPay).performClick()
        assertTrue(gift.shows(app.getString(R.string.giftConfirmCharityAmountError)))

        // A Create action opens an empty form with no charity chosen.
        val recurrent = open(AddRecurrentActivity::class.java, Intent(app, AddRecurrentActivity::class.java).putExtra("ACTION", AddRecurrentActivity.Action.Create()))
        recurrent.pick(R.id.rvPrice, 1)
        recurrent.pick(R.id.rvPeriod, 1)
        assertFalse(recurrent.findViewById<View>(R.id.btnPay).isEnabled) // no charity chosen
        // Neither form reached the server: the account has no invoice and no recurrent payment.
        assertTrue(server.state.checkout.invoices.values.none { it.account === account } && account.recurrentPayments.isEmpty())
    }
}
