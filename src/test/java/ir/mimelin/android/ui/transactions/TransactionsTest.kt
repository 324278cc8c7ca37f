/*
 * Drives the transaction history tab and the receipt sheet of MainActivity under Robolectric,
 * against one StandInServer that every test in the class shares. Each test signs in its own phone
 * number and seeds paid or failed invoices straight into the server's checkout state. It then
 * opens either the history tab or a receipt intent, polls with idleUntil until the expected view
 * appears, and asserts on the shown texts or on the server's records. Dialogs are always read as
 * the latest one still showing, so each step sees whatever sheet opened last. receipt stores the
 * activity in main, and later steps read its window or started activities from there.
 */
package ir.mimelin.android.ui.transactions

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.idleUntil
import ir.mimelin.android.open
import ir.mimelin.android.signIn
import ir.mimelin.android.startStandIn
import ir.mimelin.android.tap
import ir.mimelin.android.tree
import ir.mimelin.android.ui.main.view.MainActivity
import ir.mimelin.android.ui.transactions.view.TransactionsFragment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.Account
import server.Invoice
import server.StandInServer
import server.settle

/** The transaction history and acting on a receipt: quick access, delete, copy, share. */
@RunWith(RobolectricTestRunner::class)
class TransactionsTest {
    companion object {
        /**
         * Started once for the class and shared by every test, so tests keep their data apart by
         * signing in distinct phone numbers.
         */
        private lateinit var server: StandInServer
        @BeforeClass @JvmStatic fun start() { server = startStandIn() }
        @AfterClass @JvmStatic fun stop() = server.shutdown()
    }

    private val app get() = RuntimeEnvironment.getApplication() as Base

    /**
     * Resolves the account behind the server's sign-in result; the !! fails the test at once if
     * the server has no account for it.
     */
    private fun signIn(phone: String): Account = server.state.accountOf(server.signIn(phone))!!

    /** An invoice the account paid (via) or, with via null, one whose payment failed. */
    private fun invoice(a: Account, type: String, rial: Long, via: String? = "credit"): Invoice =
        server.state.checkout.open(a, type, rial, if (type == "charity") "کمک به خیریه" else "افزایش اعتبار", emptyMap())
            .also { if (via != null) settle(it, via) else it.failed = true }

    /**
     * Only TextViews that are currently shown count, so text in hidden rows or collapsed views
     * never satisfies a contains check.
     */
    private fun texts(root: View) = root.tree().filter { it.isShown }.mapNotNull { (it as? TextView)?.text?.toString() }
    /**
     * A dismissed dialog yields null, so an idleUntil condition built on it keeps polling until a
     * new sheet is actually showing.
     */
    private fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
    private fun Dialog.texts() = texts(window!!.decorView)

    /** Opens the history tab of the main screen once its first page is shown. */
    private fun history(): TransactionsFragment {
        // The session comes from the server sign-in done earlier in the test, so the main screen
        // opens signed in.
        val main = open(MainActivity::class.java, Intent(app, MainActivity::class.java))
        main.findViewById<View>(R.id.notificationFragment).performClick()
        // TransactionsFragment sits one level down, as a child of one of the activity's fragments;
        // this returns null until it is attached.
        fun tab() = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<TransactionsFragment>().firstOrNull()
        // Waits for rows as well as for the fragment, because an empty adapter means the first
        // page has not arrived yet.
        idleUntil("the history") { tab()?.let { list(it).adapter!!.itemCount > 0 } == true }
        return tab()!!
    }

    private fun list(f: TransactionsFragment) = f.requireView().tree().filterIsInstance<RecyclerView>().first()
    /**
     * Set by receipt and read afterwards for the snackbar text and for the activity that share
     * starts.
     */
    private lateinit var main: MainActivity

    /** Opens the receipt of the invoice as a notification or link does: MainActivity with its id. */
    private fun receipt(inv: Invoice): Dialog {
        // Carries the invoice identifier as transaction_id on an ACTION_VIEW intent, which the
        // activity must turn into the receipt sheet.
        main = open(MainActivity::class.java, Intent(Intent.ACTION_VIEW).setClass(app, MainActivity::class.java).putExtra("transaction_id", inv.identifier))
        // rl_divider is looked up inside the showing dialog and serves as the sign that the
        // receipt's content is in place.
        idleUntil("the receipt") { dialog()?.findViewById<View>(R.id.rl_divider) != null }
        return dialog()!!
    }

    @Test
    fun historyListsTransactionsAndOpensAReceipt() {
        val a = signIn("09121110011")
        invoice(a, "charity", 100_000)
        val credit = invoice(a, "addCredit", 500_000, "gateway")
        val list = list(history())
        // Only direct children of the RecyclerView are taken, so each row is one bound item view
        // rather than its inner views.
        val rows = list.tree().filter { it.parent === list }
        // Mapping each price to a boolean makes a failure show which of the two invoices is
        // missing from the rows.
        assertEquals(listOf(true, true), listOf("100,000 Rial", "500,000 Rial").map { price -> rows.any { price in texts(it) } })
        // Taps by the adapter position of the row that shows 500,000 Rial, which is the
        // gateway-paid credit invoice.
        tap(list, list.getChildAdapterPosition(rows.single { "500,000 Rial" in texts(it) }))
        idleUntil("the receipt") { dialog()?.findViewById<View>(R.id.rl_divider) != null }
        // The receipt must carry the invoice number of the invoice that was tapped, not the
        // charity one.
        assertTrue(credit.invoiceNumber in dialog()!!.texts())
    }

    @Test
    fun filterListsOnlyTheChosenType() {
        val a = signIn("09121110015")
        invoice(a, "charity", 100_000)
        invoice(a, "addCredit", 500_000, "gateway")
        val tab = history()
        tab.requireView().findViewById<ViewGroup>(R.id.layout_action_icons).getChildAt(0).performClick() // the toolbar's filter button
        val sheet = dialog()!!
        // Clicks the row that holds the charity filter title, that is the title's parent, rather
        // than the TextView itself.
        sheet.window!!.decorView.tree().first { it is TextView && it.text.toString() == app.getString(R.string.filter_charity_title) }.let { (it.parent as View).performClick() }
        sheet.findViewById<View>(R.id.bottomSheetLayout).performClick()
        // Of the two seeded invoices, only the 100,000 rial charity one should remain, so the test
        // waits for exactly one row.
        idleUntil("the filtered page") { list(tab).adapter!!.itemCount == 1 }
        assertTrue("100,000 Rial" in texts(list(tab)))
        // The filter must also reach the server: the last /api/transaction request has to carry
        // charity=true.
        assertEquals("true", server.requests.last { it.requestUrl!!.encodedPath == "/api/transaction" }.requestUrl!!.queryParameter("charity"))
    }

    @Test
    fun receiptAddsToQuickAccessAndDeletes() {
        val a = signIn("09121110012")
        val inv = invoice(a, "addCredit", 200_000, "gateway")
        val sheet = receipt(inv)
        sheet.findViewById<View>(R.id.fab_toggle).performClick()
        // Success is checked on the server account's shortcuts, not on the button's look.
        idleUntil("the shortcut") { inv.identifier in a.shortcuts }
        sheet.findViewById<View>(R.id.bs_save).performClick()
        // bs_save opens a second sheet, and its done click is the step that sends the deletion.
        dialog()!!.findViewById<View>(R.id.fragment_done_sheet_done_click).performClick()
        // The server marks the transaction as hidden for the account instead of removing the
        // invoice.
        idleUntil("the deletion") { inv.identifier in a.hiddenTransactions }
        // The message is read from the main window, where the server's answer is expected to
        // appear after the sheet.
        idleUntil("the server's word") { "تراکنش حذف شد" in texts(main.window.decorView) }
    }

    @Test
    fun repeatOpensANewInvoiceOfTheSameAmount() {
        val a = signIn("09121110016")
        receipt(invoice(a, "addCredit", 200_000, "gateway")).findViewById<View>(R.id.ll_repeat).performClick()
        idleUntil("the new invoice") { dialog()?.findViewById<View>(R.id.rvPayMethod) != null }
        // Both the seeded invoice and the one ll_repeat created belong to the account, and each is
        // priced at 200,000 rial.
        assertEquals(listOf(200_000L, 200_000L), server.state.checkout.invoices.values.filter { it.account === a }.map { it.priceRial })
    }

    @Test
    fun copyOnAPaidReceiptListsItsRows() {
        val inv = invoice(signIn("09121110013"), "addCredit", 200_000, "gateway")
        receipt(inv).findViewById<View>(R.id.tv_repeat).performClick()
        // The 200,000 rial invoice must be listed as 20,000 Toman, one tenth of the rial amount,
        // next to the price label.
        assertTrue(dialog()!!.texts().containsAll(listOf(app.getString(R.string.transaction_price), "20,000 Toman")))
    }

    @Test
    fun shareOnAPaidReceiptSharesItsImage() {
        val sheet = receipt(invoice(signIn("09121110014"), "addCredit", 200_000, "gateway"))
        // The share action is found by its visible text, because it is matched as a TextView
        // rather than by an id.
        sheet.window!!.decorView.tree().first { it is TextView && it.text.toString() == app.getString(R.string.share) }.performClick()
        // The started activity is a chooser, so the real share intent is taken from its
        // EXTRA_INTENT extra.
        val share = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/*", share.type)
        // Reads the EXTRA_STREAM content URI through the app's own content resolver.
        assertTrue(app.contentResolver.openInputStream(share.getParcelableExtra(Intent.EXTRA_STREAM)!!)!!.readBytes().isNotEmpty()) // the receipt, drawn
    }
}
