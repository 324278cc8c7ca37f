/*
 * Exercises WalletActivity, WithdrawalActivity and the main screen's profit conversion against a
 * StandInServer shared by the class. Each test sets an account's credit, profit, ledger or IBANs
 * directly on server state. It then checks the shown texts, the account's new figures, or the log
 * of answered requests. The server keeps rials, while the wallet and receipts show toman, one
 * tenth of that, so amounts are scaled by ten between setup and assertion. wallet returns only
 * once the history request was answered and no refresh spinner is still running. withdraw drives
 * the withdrawal screen up to its confirm click and leaves the sheet that follows to the test.
 */
package ir.mimelin.android.ui.wallet

import android.app.Dialog
import app.credit.CreditListView
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.openMain
import ir.mimelin.android.signIn
import ir.mimelin.android.signInWithProfile
import ir.mimelin.android.tapText
import ir.mimelin.android.ui.main.viewmodel.MainViewModel
import ir.mimelin.android.ui.wallet.withdrawal.view.WithdrawalActivity
import ir.mimelin.android.widget.CustomEditText
import org.robolectric.Shadows.shadowOf
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.idleUntil
import ir.mimelin.android.open
import ir.mimelin.android.startStandIn
import ir.mimelin.android.tap
import ir.mimelin.android.tree
import ir.mimelin.android.ui.wallet.wallet.view.WalletActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import server.Account
import server.LedgerEntry
import server.StandInServer

/** The wallet: balance and history, adding credit, withdrawing profit to an IBAN, profit to credit. */
@RunWith(RobolectricTestRunner::class)
class WalletTest {
    companion object {
        private lateinit var server: StandInServer
        @BeforeClass @JvmStatic fun start() { server = startStandIn() }
        @AfterClass @JvmStatic fun stop() = server.shutdown()
    }

    private val app get() = RuntimeEnvironment.getApplication() as Base

    /**
     * Resolves the account behind the server's sign-in result; the !! fails the test at once if
     * there is none.
     */
    private fun signIn(phone: String): Account = server.state.accountOf(server.signIn(phone))!!

    /**
     * Includes TextViews that are not shown, so tests that care about visibility check isShown
     * themselves.
     */
    private fun texts(root: View) = root.tree().mapNotNull { (it as? TextView)?.text?.toString() }

    private fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    private fun wallet(): WalletActivity = open(WalletActivity::class.java, Intent(app, WalletActivity::class.java)).also { w ->
        idleUntil("the wallet history") { server.answered.any { it.startsWith("GET user/wallet/details") } && !w.window.decorView.tree().any { it is androidx.swiperefreshlayout.widget.SwipeRefreshLayout && it.isRefreshing } }
    }

    @Test
    fun walletShowsTheBalanceAndHistory() {
        // 250,000 rials of credit and one 30,000 rial refund, which the screen must show as 25,000
        // and 3,000.
        signIn("09121110001").apply { creditRial = 250_000; ledger += LedgerEntry("refund", 30_000, "استرداد بلیت") }
        val w = wallet()
        val shown = texts(w.window.decorView)
        assertTrue(shown.any { it.startsWith("25,000 ") }) // rials shown as toman
        assertTrue("استرداد بلیت" in shown && shown.any { it.startsWith("3,000 ") } && "-" !in shown) // the refund row, with its date
    }

    @Test
    fun theHistoryLoadsItsNextPageAtItsEnd() {
        // Eleven ledger entries, one more than the first page holds, so the last one arrives only
        // with the second page.
        signIn("09121110006").apply { repeat(11) { ledger += LedgerEntry("refund", 10_000, "استرداد $it") } }
        val list = wallet().window.decorView.tree().filterIsInstance<RecyclerView>().single()
        idleUntil("the second page") {
            // Measures and lays out again on every poll, because rows from the second page are
            // added while the wait runs.
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(30_000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1000, 30_000) // tall enough to bind the last row, as scrolling to it does
            (0..10).all { "استرداد $it" in texts(list) } // ten from page 1, one from page 2
        }
        assertEquals(11, list.adapter!!.itemCount) // no loading row left once the history ends
    }

    @Test
    fun aPullSwapsTheEmptyViewAndTheHistoryBothWays() {
        val account = signIn("09121110008")
        val w = wallet()
        // The empty layout comes from the activity's CreditListView; the cast fails the test if ui
        // is another view.
        val empty = (w.ui as CreditListView).emptyLayout
        val list = w.window.decorView.tree().filterIsInstance<RecyclerView>().single()
        // A new account has no ledger entries, so at first only the empty view may be shown.
        assertTrue(empty.isShown && !list.isShown)
        val swipe = w.window.decorView.tree().filterIsInstance<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>().single()
        fun pull() { // as the user's pull does: the spinner on, then the layout's listener
            val asked = server.answered.count { it.startsWith("GET user/wallet/details") }
            // Turns the spinner on first and then reads SwipeRefreshLayout's private mListener by
            // reflection, calling the listener the screen registered, as a pull would.
            swipe.isRefreshing = true
            (swipe.javaClass.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener).onRefresh()
            // Waits for a history request beyond those counted before the pull, and for the
            // spinner to go off.
            idleUntil("the reload") { server.answered.count { it.startsWith("GET user/wallet/details") } > asked && !swipe.isRefreshing }
        }
        // Entries are changed only on the server, so the swap on screen can come only from the
        // reloaded history.
        account.ledger += LedgerEntry("refund", 10_000, "استرداد بلیت")
        pull()
        assertTrue(list.isShown && !empty.isShown)
        account.ledger.clear()
        pull()
        assertTrue(empty.isShown && !list.isShown)
    }

    @Test
    fun addCreditOpensTheInvoiceOfTheTypedAmount() {
        val account = signIn("09121110002")
        val w = wallet()
        // The add-credit action is found by its text and clicked, which opens the amount sheet.
        w.window.decorView.tree().first { it is TextView && it.text.toString() == w.getString(R.string.credit_view_increase_credit) }.performClick()
        val sheet = dialog()!!
        val edit = sheet.window!!.decorView.tree().filterIsInstance<ir.mimelin.android.widget.CustomEditText>().first()
        // Lays out the chip list at 1000 by 300 so its first holder exists, then clicks that first
        // chip.
        sheet.window!!.decorView.tree().filterIsInstance<RecyclerView>().single().apply { measure(0, 0); layout(0, 0, 1000, 300) }
            .findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("20000", edit.text) // the chip of 20 thousand toman
        edit.setText("50000")
        // Only an enabled Pay TextView matches, so a disabled button makes first throw instead of
        // clicking nothing.
        sheet.window!!.decorView.tree().first { it is TextView && it.isEnabled && it.text.toString() == w.getString(R.string.pay) }.performClick()
        idleUntil("the invoice") { dialog()?.findViewById<View>(R.id.rvPayMethod) != null }
        // Exactly one invoice must belong to the account, the one this sheet opened.
        val invoice = server.state.checkout.invoices.values.single { it.account === account }
        assertEquals("addCredit", invoice.type)
        // 50,000 toman typed becomes 500,000 rials on the invoice.
        assertEquals(500_000L, invoice.priceRial)
    }

    /** Caches the profile as the main screen does after GET user/info. */
    private fun cacheProfile() = app.dataManager.setUserInfo(app.dataManager.getUserInfo2().blockingFirst().user!!)

    /** Opens the withdrawal screen with the profit and one IBAN, picks the IBAN, types the toman amount and confirms. */
    private fun withdraw(account: Account, profitRial: Long, toman: String): WithdrawalActivity {
        // Profit is set in rials on the server before the profile is cached, so the screen sees
        // the new figure.
        account.profitRial = profitRial
        // One verified IBAN with its holder's name and bank, the only entry the picker will list.
        account.ibans += linkedMapOf<String, Any?>("iban" to "IR820540102680020817909002", "fname" to "Ali", "lname" to "Rezaei", "bank" to "parsian", "verified" to true)
        cacheProfile()
        val w = open(WithdrawalActivity::class.java, Intent(app, WithdrawalActivity::class.java))
        // Destructures the first two CustomEditTexts in tree order: the IBAN field, then the
        // amount.
        val (sheba, amount) = w.window.decorView.tree().filterIsInstance<CustomEditText>()
        // Focusing the IBAN field opens a picker dialog; idling lets it show, and row 0 is the
        // single IBAN.
        sheba.requestFocus()
        shadowOf(Looper.getMainLooper()).idle()
        tap(dialog()!!.window!!.decorView.tree().filterIsInstance<RecyclerView>().single(), 0)
        amount.setText(toman)
        w.window.decorView.tree().first { it is TextView && it.text.toString() == w.getString(R.string.dialog_button_confirm) }.performClick()
        // Returns right after idling, without waiting for the server, so callers decide what to
        // wait for next.
        shadowOf(Looper.getMainLooper()).idle()
        return w
    }

    @Test
    fun withdrawalSendsTheProfitToTheChosenIban() {
        val account = signIn("09121110003")
        // 200,000 rials of profit, with 15,000 toman requested.
        val w = withdraw(account, 200_000, "15000")
        val confirm = dialog()!!
        // The confirm sheet has to name the IBAN's holder and show the IBAN that was picked.
        assertTrue(texts(confirm.window!!.decorView).containsAll(listOf("Ali Rezaei", "IR820540102680020817909002")))
        confirm.findViewById<View>(R.id.sheet_list_confirm_click).performClick()
        idleUntil("the receipt") { dialog()?.findViewById<View>(R.id.text_view_title) != null }
        assertEquals(50_000L, account.profitRial) // 15,000 toman typed: 150,000 rials withdrawn
        // The receipt's title reads as queued, not as paid out.
        assertEquals(w.getString(R.string.in_the_queue_to_do), dialog()!!.findViewById<TextView>(R.id.text_view_title).text.toString())
    }

    @Test
    fun withdrawingMoreThanTheProfitIsRefusedOnTheScreen() {
        val w = withdraw(signIn("09121110005"), 100_000, "15000") // 10,000 toman of profit
        // The refusal is an error shown on the withdrawal screen itself.
        assertTrue(texts(w.window.decorView).contains(w.getString(R.string.hint_error_not_enough_credit)))
        // No withdrawal request reached the server.
        assertTrue(server.answered.none { it.startsWith("POST transaction/credit/withdrawal") })
    }

    @Test
    fun profitEarnedOnEarlierDaysConvertsToCreditFromTheMinimumUp() {
        val account = signIn("09121110004").apply { profitRial = 300_000 } // none of it earned today
        // Signs in again with the profile, so the main screen has the user data it loads the
        // profit from.
        server.signInWithProfile("09121110004")
        val main = openMain("Orders")
        // The button's rule depends on the minimum from MainViewModel, so the sheet is opened only
        // once that state has a value.
        idleUntil("the minimum") { ViewModelProvider(main)[MainViewModel::class.java].getMinCreditState().value != null }
        shadowOf(Looper.getMainLooper()).idle()
        main.tapText(app.getString(R.string.convert_to_credit_title))
        val sheet = dialog()!!.window!!.decorView.tree()
        // The sheet must hold exactly one amount field and one convert button; this field takes
        // rials.
        val (amount, convert) = sheet.filterIsInstance<CustomEditText>().single() to sheet.filterIsInstance<MaterialButton>().single()
        amount.setText("50000")
        assertFalse(convert.isEnabled) // under the 100,000 rial minimum
        amount.setText("200000")
        assertTrue(convert.isEnabled)
        // Counts the answered requests here, so the final check only looks at requests made from
        // this point on.
        val before = server.answered.size
        amount.setText("") // cleared again: nothing to convert
        assertFalse(convert.isEnabled)
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) // a finger's tap (performClick ignores the disabled state)
            // Sends a down and an up at 5,5 with event time 10, reaching the button as a touch
            // would.
            convert.dispatchTouchEvent(MotionEvent.obtain(0, 10, action, 5f, 5f, 0))
        shadowOf(Looper.getMainLooper()).idle()
        amount.setText("200000")
        // With the amount valid again, the click sends the conversion.
        convert.performClick()
        idleUntil("the receipt") { dialog()?.findViewById<View>(R.id.text_view_title) != null }
        // 200,000 rials move into credit, leaving 300,000 minus 200,000 = 100,000 rials of profit.
        assertEquals(200_000L, account.creditRial)
        assertEquals(100_000L, account.profitRial)
        // The receipt shows the 200,000 rials converted as 20,000 Toman.
        assertTrue(texts(dialog()!!.window!!.decorView).contains("20,000 Toman"))
        assertEquals(1, server.answered.drop(before).count { it.startsWith("POST transaction/credit/withdrawal") }) // the tap on the cleared field sent none
    }
}
