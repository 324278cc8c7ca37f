/*
 * Exercises card-to-card transfers started from CardsListActivity's bank tab, where the chosen
 * bank decides the route: Parsian hands off to CardToCardInitiator for a result, Saman starts
 * TransferActivity, Mellat opens the in-app MoneyTransferActivity with its dynamic PIN, and a bank
 * marked soon starts nothing. Each route first creates an invoice on the StandInServer, and the
 * tests play the bank by setting that invoice's bankConfirms and info before the app validates it.
 * PaymentInitiator.cardEntry is static, so the @After hook resets it after every test. Results of
 * the launched screens are handed back to the list by hand with receiveResultOf or receiveResult.
 */
package ir.mimelin.android.ui.evrato.cards

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.bank.select.BankSelectFragment
import com.pelvolor.mpg.core.ui.TransferActivity
import com.top.lib.mpl.view.CardToCardInitiator
import com.top.lib.mpl.view.PaymentInitiator
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.idleUntil
import ir.mimelin.android.open
import ir.mimelin.android.receiveResultOf
import ir.mimelin.android.signInWithProfile
import ir.mimelin.android.tap
import ir.mimelin.android.tree
import ir.mimelin.android.dialogShows
import ir.mimelin.android.ui.evrato.moneytransfer.moneyTransferInitiate.view.MoneyTransferInitiateFragment
import ir.mimelin.android.ui.evrato.moneytransfer.moneyTransferFinalize.view.MoneyTransferFinalizeFragment
import ir.mimelin.android.ui.evrato.moneytransfer.view.MoneyTransferActivity
import app.binding.CardFormBinding
import ir.mimelin.android.widget.CustomEditText
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.StandInServer
import server.mask

/** Card to card from the cards list's bank tab, through the card library (the MPL stand-in). */
@RunWith(RobolectricTestRunner::class)
class CardTransferTest {
    companion object {
        private lateinit var server: StandInServer
        /**
         * Started once and shared by the class; every test signs in a different phone number, so
         * its invoices can be told apart by account.
         */
        @BeforeClass @JvmStatic fun start() { server = ir.mimelin.android.startStandIn() }
        @AfterClass @JvmStatic fun stop() = server.shutdown()
    }

    private val app get() = RuntimeEnvironment.getApplication() as Base

    /**
     * Resets the static card-entry rule to refuse every intent, so acceptance set by one test
     * never carries into the next.
     */
    @After fun unpaid() { PaymentInitiator.cardEntry = PaymentInitiator.CardEntry { false } }

    /** Picks the bank on the bank tab and presses continue. */
    private fun CardsListActivity.continueWith(bank: String) {
        // Page 2 of the pager is the bank tab.
        mUi.pager.currentItem = 2
        val tab = supportFragmentManager.fragments.filterIsInstance<BankSelectFragment>().single().requireView()
        // Banks arrive from the server, so the tab is polled until the wanted name shows.
        idleUntil("the banks") { tab.tree().any { it is TextView && it.text == bank } }
        val rv = tab.tree().filterIsInstance<RecyclerView>().single()
        // Taps the row at the bank's index in the server's list, which relies on the tab listing
        // banks in the server's order.
        tap(rv, server.state.banks.banks.indexOfFirst { it["bankNameFa"] == bank })
        // Then presses the continue label, found by its string resource.
        tab.tree().first { it is TextView && it.text == getString(R.string.s_7f130149) }.performClick()
    }

    /** Transfers from a Parsian card through the card library, the bank confirming and naming the destination; returns the invoice once the receipt shows. */
    private fun transferThroughTheCardLibrary(phone: String, destination: String): server.Invoice {
        // Returns the server account, against which the new invoice is later matched by identity.
        val account = server.signInWithProfile(phone)
        val list = open(CardsListActivity::class.java, Intent(app, CardsListActivity::class.java))
        list.continueWith("پارسیان")
        // The invoice exists before the library is launched, so waiting for the launch also waits
        // for the invoice.
        idleUntil("the card library") { shadowOf(list).peekNextStartedActivityForResult() != null }
        val started = shadowOf(list).nextStartedActivityForResult
        // Parsian must route to CardToCardInitiator rather than to the in-app transfer.
        assertEquals(CardToCardInitiator::class.java.name, started.intent.component!!.className)

        // single fails if this account holds anything other than exactly one invoice.
        val invoice = server.state.checkout.invoices.values.single { it.account === account }
        // Test code as the bank: it confirms the payment and names the cards taken in the library.
        invoice.bankConfirms = true
        // The info map is cast to mutable so the bank's answer is added to the very invoice the
        // server will report.
        @Suppress("UNCHECKED_CAST") (invoice.info as MutableMap<String, Any?>) +=
            mapOf("source" to mask("6221061234567890"), "destination" to destination, "receiverName" to "رضا احمدی")
        // The library accepts the payment only when it was started with this invoice's token.
        PaymentInitiator.cardEntry = PaymentInitiator.CardEntry { it.getStringExtra("Token") == invoice.mplToken }
        // Only create is run; what matters is the result the library activity sets.
        val library = Robolectric.buildActivity(CardToCardInitiator::class.java, started.intent).create().get()
        // Delivers the library's result to the list under the original request code, as the system
        // would on return.
        list.receiveResultOf(started.requestCode, library)
        // The receipt is a dialog; its title view appearing marks the validation as answered.
        idleUntil("the receipt") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.text_view_title) != null }
        return invoice
    }

    @Test
    fun j37AParsianCardPaysThroughTheCardLibrary() {
        // The destination is masked, as the bank would send it.
        val invoice = transferThroughTheCardLibrary("09124440000", mask("6104337812345678"))
        // mpl marks a payment settled through the card library.
        assertEquals("mpl", invoice.paidVia)
        assertEquals(app.getString(R.string.trim_success), ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.text_view_title).text.toString())
    }

    @Test
    fun aCardLibraryTransferToAnUnmaskedDestinationShowsItOnItsReceipt() {
        // The bank names the destination in full, without a '*'.
        transferThroughTheCardLibrary("09124440004", "6104337812345678")
        // Collects every text on the receipt dialog; the list itself becomes the failure message
        // if the check below fails.
        val receipt = ShadowDialog.getLatestDialog().window!!.decorView.tree().filterIsInstance<TextView>().map { it.text.toString() }
        // A single TextView must hold both the success phrase and the full destination number.
        assertTrue(receipt.toString(), receipt.any { app.getString(R.string.successful_money_transferring) in it && "6104337812345678" in it })
    }

    @Test
    fun aSoonBankCantBeChosenAndAnUnpaidSamanSdkTransferEndsOnItsFailureReceipt() {
        val account = server.signInWithProfile("09124440001")
        val list = open(CardsListActivity::class.java, Intent(app, CardsListActivity::class.java))
        list.continueWith("پاسارگاد") // marked soon
        // A bank marked soon must start no screen and create no invoice.
        assertEquals(null, shadowOf(list).peekNextStartedActivity())
        assertTrue(server.state.checkout.invoices.values.none { it.account === account })

        list.continueWith("سامان")
        // Saman is started without asking for a result, so peekNextStartedActivity is polled
        // instead.
        idleUntil("the card SDK") { shadowOf(list).peekNextStartedActivity() != null }
        val sdk = shadowOf(list).nextStartedActivity
        val invoice = server.state.checkout.invoices.values.single { it.account === account }
        assertEquals(TransferActivity::class.java.name, sdk.component!!.className)
        assertEquals(invoice.invoiceNumber, sdk.getStringExtra("invoice"))
        assertEquals(server.state.checkout.acceptorName, sdk.getStringExtra("acceptorName")) // from the key the app decrypts
        // The phone number goes to the SDK in international form: 09124440001 drops its leading 0
        // and gains 98, giving 989124440001.
        assertEquals("989124440001", sdk.getStringExtra("phoneNumber"))
        Robolectric.buildActivity(TransferActivity::class.java, sdk).create() // the stand-in answers unpaid
        // Both the server marking the invoice failed and the receipt title are awaited, since
        // either may come first.
        idleUntil("the failure receipt") { invoice.failed && ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.text_view_title) != null }
        assertEquals(app.getString(R.string.money_transfer_failure_message), ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.text_view_title).text.toString())
    }

    @Test
    fun anUnpaidCardLibraryResultPaysNothing() {
        val account = server.signInWithProfile("09124440002")
        val list = open(CardsListActivity::class.java, Intent(app, CardsListActivity::class.java))
        list.continueWith("پارسیان")
        idleUntil("the card library") { shadowOf(list).peekNextStartedActivityForResult() != null }
        val started = shadowOf(list).nextStartedActivityForResult
        // The library's result is handed back without the test playing the bank.
        list.receiveResultOf(started.requestCode, Robolectric.buildActivity(CardToCardInitiator::class.java, started.intent).create().get())
        // No event marks completion here, so the test waits 300 ms of wall-clock time for any
        // request the result triggers to be answered.
        val moment = System.currentTimeMillis() + 300
        idleUntil("time for any request to be answered") { System.currentTimeMillis() > moment }
        val invoice = server.state.checkout.invoices.values.single { it.account === account }
        assertTrue(!invoice.failed && invoice.paidVia == null) // never validated: the transfer stays open
    }

    /** Sends the amount from a Mellat card to a known card, as CardsListActivity's bank tab starts it, through the confirmation, the dynamic PIN and the finish. */
    private fun CardsListActivity.transferInApp(amount: String) {
        // Mellat must route to the in-app MoneyTransferActivity, started for a result.
        continueWith("ملت")
        val started = shadowOf(this).nextStartedActivityForResult
        assertEquals(MoneyTransferActivity::class.java.name, started.intent.component!!.className)
        val transfer = open(MoneyTransferActivity::class.java, started.intent)
        // Searches each attached fragment and its children for exactly one instance of the type,
        // returning null when there are none or several.
        fun <T> shown(type: Class<T>) = transfer.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments + it }.filterIsInstance(type).singleOrNull()
        val form = shown(MoneyTransferInitiateFragment::class.java)!!.requireView()
        // Waits for the available-banks request to be answered, then idles the main looper so its
        // answer is applied before the form is filled.
        idleUntil("the banks") { server.answered.any { it.startsWith("GET services/availableBanks") } }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        form.findViewById<CustomEditText>(R.id.edtSourceCard).text = "6104331234567890"
        form.findViewById<CustomEditText>(R.id.edtDestinationCard).text = "6037991234567890"
        form.findViewById<CustomEditText>(R.id.edtAmount).text = amount
        // The confirmation dialog that follows is recognised by the receiver name it must show.
        form.findViewById<View>(R.id.btnSubmit).performClick()
        idleUntil("the confirmation") { dialogShows("مریم کریمی") }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.sheet_list_confirm_click).performClick()
        idleUntil("the card form") { shown(MoneyTransferFinalizeFragment::class.java)?.view != null }
        // The card form's views are reached through the fragment's private binding field by
        // reflection.
        val card = shown(MoneyTransferFinalizeFragment::class.java)!!.let { f -> f.javaClass.getDeclaredField("binding").apply { isAccessible = true }.get(f) as CardFormBinding }
        // Resend must be enabled on arrival; on the second loop pass this holds only once the
        // first countdown has run out.
        assertTrue(card.btnResend.isEnabled)
        card.btnResend.performClick() // the bank sends the dynamic PIN
        // Waits for the server to issue a PIN on some transfer; single then requires exactly one
        // such transfer.
        idleUntil("the dynamic PIN") { server.state.banks.transfers.values.any { it.dynamicPin != null } }
        val pending = server.state.banks.transfers.values.single { it.dynamicPin != null }
        pending.invoice.bankConfirms = true // test code as the bank
        // The PIN the server issued is typed back, with a fixed CVV2 and the expiry 0510.
        card.etPin.text = pending.dynamicPin; card.etCvv2.text = "123"; card.etExpireDate.setText("0510")
        card.btnSubmit.performClick()
        // The activity finishes once the transfer is done; its result code and data are then
        // handed back to the list with the intent that started it.
        idleUntil("the finish") { transfer.isFinishing }
        shadowOf(this).receiveResult(started.intent, shadowOf(transfer).resultCode, shadowOf(transfer).resultIntent)
    }

    @Test
    fun j37TwoMellatCardTransfersGoThroughTheDynamicPinToTheirReceipts() {
        val account = server.signInWithProfile("09124440003")
        // Two amounts in a row, each from a freshly opened list, check that a second transfer
        // still works after the first.
        for (amount in listOf("50000", "70000")) {
            open(CardsListActivity::class.java, Intent(app, CardsListActivity::class.java)).transferInApp(amount)
            // takeIf isShowing skips the previous, dismissed receipt, so only the new one is
            // matched.
            idleUntil("the receipt") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.text_view_title) != null }
            assertEquals(app.getString(R.string.trim_success), ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.text_view_title).text.toString())
            // Dismissed so the next pass waits for a receipt of its own.
            ShadowDialog.getLatestDialog().dismiss()
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(2)) // the PIN's resend countdown runs out
        }
        // Only this account's invoices paid by card count, in the order they appear: 50,000 then
        // 70,000 rials.
        assertEquals(listOf(50_000L, 70_000L), server.state.checkout.invoices.values.filter { it.account === account && it.paidVia == "card" }.map { it.priceRial })
    }
}
