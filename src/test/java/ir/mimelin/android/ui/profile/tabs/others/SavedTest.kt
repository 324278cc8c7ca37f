/*
 * Exercises the favourite-numbers, recent-numbers and shortcuts screens against a StandInServer
 * shared by the class. Each test checks both the server account and the data the app stores
 * locally. A form started by a screen is not launched; the test builds it by hand from the intent
 * the screen started. Its result is then fed back through receiveResult so the parent list
 * refreshes. Lists are read by forcing a measure and layout on the RecyclerView and taking the
 * first non-empty text of each row. The shortcut tests first open a charity invoice and settle it,
 * then save its identifier as the account's shortcut.
 */
package ir.mimelin.android.ui.profile.tabs.others

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ir.mimelin.android.Base
import ir.mimelin.android.R
import app.model.RecentlyUsedNumbers
import app.model.UserPhoneNumber
import ir.mimelin.android.chooseFromMenu
import ir.mimelin.android.clickRow
import ir.mimelin.android.idleUntil
import ir.mimelin.android.invoiceSheet
import ir.mimelin.android.open
import ir.mimelin.android.openLink
import ir.mimelin.android.signInWithProfile
import ir.mimelin.android.startStandIn
import ir.mimelin.android.tap
import ir.mimelin.android.tree
import ir.mimelin.android.ui.profile.tabs.others.numbers.add.view.AddNumberActivity
import ir.mimelin.android.ui.profile.tabs.others.numbers.view.NumbersActivity
import ir.mimelin.android.ui.profile.tabs.others.shortcuts.view.ShortcutsActivity
import ir.mimelin.android.widget.CustomEditText
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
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
import server.settle

/** Favourite phone numbers and quick-access shortcuts, each opened by its app:// link (a push or banner). */
@RunWith(RobolectricTestRunner::class)
class SavedTest {
    companion object {
        private lateinit var server: StandInServer

        @BeforeClass @JvmStatic fun start() { server = startStandIn() }
        @AfterClass @JvmStatic fun stop() = server.shutdown()
    }

    private val app get() = RuntimeEnvironment.getApplication() as Base

    private fun <T : Activity> screen(type: Class<T>) = open(type, Intent(app, type))

    /**
     * Measures the list 1000 px wide with no height limit (a spec of 0 is UNSPECIFIED) and lays it
     * out 3000 tall, so that rows are bound and attached as children. Each row's title is the
     * first non-empty TextView in its subtree; first throws if a row has none.
     */
    private fun RecyclerView.titles(): List<String> {
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0); layout(0, 0, 1000, 3000)
        return (0 until childCount).map { i -> getChildAt(i).tree().filterIsInstance<TextView>().first { it.text.isNotEmpty() }.text.toString() }
    }

    /**
     * Resolves a string resource and passes its text to the shared helper of the same name.
     */
    private fun chooseFromMenu(text: Int) = chooseFromMenu(app.getString(text))

    @Test
    fun aFavouriteNumberIsAddedThroughTheFormAndListed() {
        val account = server.signInWithProfile("09121110080")
        // The link must resolve to the numbers screen; the cast fails the test otherwise.
        val numbers = openLink("app://app.example/numbers") as NumbersActivity
        numbers.findViewById<View>(R.id.fab).performClick()
        // The add form is built from the intent that the FAB started, rather than launched for
        // real.
        val form = shadowOf(numbers).nextStartedActivity
        val add = Robolectric.buildActivity(AddNumberActivity::class.java, form).setup().get()
        add.findViewById<CustomEditText>(R.id.etPhone).text = "09351234567"
        add.findViewById<CustomEditText>(R.id.etName).text = "Mom"
        add.findViewById<View>(R.id.btnSubmit).performClick()
        // Submitting saves the number on the server and, once that is done, finishes the form.
        idleUntil("the form to close") { add.isFinishing }
        assertEquals("Mom", account.favoriteNumbers.single()["nickname"])
        // The new number is also written into the locally stored user info.
        assertEquals("09351234567", app.dataManager.getUserInfo()!!.favoriteNumbers!!.single().phoneNumber)
        // Feeding the form's result back makes the numbers screen show the new row.
        shadowOf(numbers).receiveResult(form, shadowOf(add).resultCode, shadowOf(add).resultIntent)
        // Two rows: the account's own number first, then the added one.
        assertEquals(listOf("09121110080", "09351234567"), numbers.findViewById<RecyclerView>(R.id.rvSaved).titles())
    }

    @Test
    fun anInvalidNumberIsNotSentAndAnUnknownOperatorIsAskedFor() {
        val account = server.signInWithProfile("09121110081")
        // Built directly with the action_add action instead of from a started intent.
        val add = Robolectric.buildActivity(AddNumberActivity::class.java, Intent(app, AddNumberActivity::class.java).setAction("action_add")).setup().get()
        val phone = add.findViewById<CustomEditText>(R.id.etPhone)
        // Seven digits are too short for a number. The field shows the invalid_form message and
        // nothing is sent.
        phone.text = "0935123"
        add.findViewById<View>(R.id.btnSubmit).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The error text is searched for anywhere inside the CustomEditText's view tree.
        assertTrue(phone.tree().any { it is TextView && it.text.toString() == app.getString(R.string.invalid_form) })
        assertTrue(account.favoriteNumbers.isEmpty() && !add.isFinishing)
        // a valid number without a name is not sent either
        phone.text = "09991234567"
        add.findViewById<View>(R.id.btnSubmit).performClick()
        // With the name still empty, no operator dialog appears and the number is not sent.
        assertNull(ShadowDialog.getLatestDialog())
        // named, with a prefix that no operator owns: the user picks the operator
        add.findViewById<CustomEditText>(R.id.etName).text = "Work"
        add.findViewById<View>(R.id.btnSubmit).performClick()
        // With a name and a prefix the app can't map to an operator, a dialog asks for one. Its
        // itemRightel row sends the number with that provider.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.itemRightel).performClick()
        idleUntil("the number to be saved") { add.isFinishing }
        assertEquals("rightel", account.favoriteNumbers.single()["provider"])
    }

    @Test
    fun aSavedNumberIsRenamedThenDeletedFromItsMenu() {
        // Seeds the account before sign-in with one saved mobile number, so the list starts with
        // two rows.
        server.state.accounts["09121110082"] = Account("09121110082").apply { favoriteNumbers += linkedMapOf("phoneNumber" to "09351110000", "class" to "mobile", "provider" to "mci", "nickname" to "Ali") }
        val account = server.signInWithProfile("09121110082")
        val numbers = screen(NumbersActivity::class.java)
        val saved = numbers.findViewById<RecyclerView>(R.id.rvSaved)
        assertEquals(listOf("09121110082", "09351110000"), saved.titles())
        // Row 1 is the saved number, because row 0 is the account's own. Its menu button is the
        // first ImageView in the row that has a click listener.
        fun menu() = saved.getChildAt(1).tree().filterIsInstance<ImageView>().first { it.hasOnClickListeners() }.performClick()
        menu()
        chooseFromMenu(R.string.edit) // the form opens with the number fixed: only the name changes
        val form = shadowOf(numbers).nextStartedActivity
        // The edit form is built from the intent the menu started, and it comes prefilled with the
        // nickname.
        val edit = Robolectric.buildActivity(AddNumberActivity::class.java, form).setup().get()
        assertEquals("Ali", edit.findViewById<CustomEditText>(R.id.etName).text)
        edit.findViewById<CustomEditText>(R.id.etName).text = "Uncle"
        edit.findViewById<View>(R.id.btnSubmit).performClick()
        idleUntil("the form to close") { edit.isFinishing }
        assertEquals("Uncle", account.favoriteNumbers.single()["nickname"])
        shadowOf(numbers).receiveResult(form, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        // Called only to measure and lay out again, so the renamed row is rebound.
        saved.titles() // laid out again
        assertTrue(saved.getChildAt(1).tree().any { it is TextView && it.text.toString() == "Uncle" })
        menu()
        chooseFromMenu(R.string.remove)
        // titles() lays the list out again on each poll, so the count drops to 1 once the server
        // has deleted the number.
        idleUntil("the number to be deleted") { saved.titles().size == 1 }
        assertTrue(account.favoriteNumbers.isEmpty())
    }

    @Test
    fun aRecentNumberIsDeletedFromItsMenu() {
        server.signInWithProfile("09121110083")
        // Seeded through the data manager, which is also where the deletion is checked at the end.
        app.dataManager.saveUsedNumbers(RecentlyUsedNumbers(arrayListOf(UserPhoneNumber(phoneNumber = "09351110001"))))
        val recent = screen(NumbersActivity::class.java).findViewById<RecyclerView>(R.id.rvRecently)
        assertEquals(listOf("09351110001"), recent.titles())
        recent.getChildAt(0).tree().filterIsInstance<ImageView>().first { it.hasOnClickListeners() }.performClick()
        chooseFromMenu(R.string.remove)
        // No idle or wait comes before this check: the deletion must show at once in both the list
        // and the stored numbers.
        assertTrue(recent.titles().isEmpty() && app.dataManager.getUsedNumbers().recentlyUsedNumbers.isEmpty())
    }

    /** A paid charity gift of 10,000 toman saved as a shortcut, and the shortcuts screen showing it. */
    private fun shortcutScreen(phone: String): Pair<Account, ShortcutsActivity> {
        val account = server.signInWithProfile(phone)
        // The invoice is 100,000 rials (10,000 toman) and is settled by credit, so it counts as
        // paid. Only its identifier goes into the account's shortcuts.
        account.shortcuts += server.state.checkout.open(account, "charity", 100_000, "کمک به خیریه", mapOf("charityId" to "7", "charityName" to "Mehr"))
            .also { settle(it, "credit") }.identifier
        val s = openLink("app://app.example/shortcuts") as ShortcutsActivity
        // The list loads after the link opens, so the helper waits for its single row.
        idleUntil("the shortcuts") { s.findViewById<RecyclerView>(R.id.rv).adapter!!.itemCount == 1 }
        return account to s
    }

    @Test
    fun aShortcutIsListedAndDeletedFromItsMenu() {
        val (account, s) = shortcutScreen("09121110090")
        // Tapping the only row opens its menu.
        val list = s.findViewById<RecyclerView>(R.id.rv).also { tap(it, 0) }
        // The entry is chosen by the text of this resource.
        chooseFromMenu(R.string._1_2_sub_users)
        idleUntil("the shortcut to be deleted") { list.adapter!!.itemCount == 0 }
        assertTrue(account.shortcuts.isEmpty())
    }

    @Test
    fun aShortcutPaysAgainForTheSameCharityAndTheReceiptSavesTheNewShortcut() {
        val (account, s) = shortcutScreen("09121110091")
        // Gives the wallet enough credit for the 100,000-rial repeat payment.
        account.creditRial = 500_000
        tap(s.findViewById(R.id.rv), 0)
        // The entry chosen by the text of check_balance pays again for the shortcut and opens an
        // invoice sheet.
        chooseFromMenu(R.string.check_balance)
        idleUntil("the invoice") { invoiceSheet() != null }
        // The newest invoice is the repeat. It must have the same account, type, charity id and
        // price as the shortcut's.
        val again = server.state.checkout.invoices.values.last()
        assertTrue(again.account === account && again.type == "charity" && again.info["charityId"] == "7")
        assertEquals(100_000L, again.priceRial)
        // paid from the wallet, its receipt adds it to the quick-access shortcuts
        invoiceSheet()!!.run { findViewById<RecyclerView>(R.id.rvPayMethod).clickRow(0); findViewById<View>(R.id.payButton).performClick() }
        // Waits for a showing dialog that carries fab_toggle, the receipt's control for saving a
        // shortcut.
        idleUntil("the receipt") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.fab_toggle) != null }
        assertEquals("credit", again.paidVia)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.fab_toggle).performClick()
        // The new shortcut is saved under the repeat invoice's identifier.
        idleUntil("the new shortcut") { again.identifier in account.shortcuts }
    }
}
