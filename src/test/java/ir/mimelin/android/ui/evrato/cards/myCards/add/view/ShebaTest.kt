/*
 * Covers the user's IBANs, which AddShebaActivity sends to the StandInServer and
 * DebitCardsFragment lists as ShebaRow entries. The two leading letters are not typed, so the form
 * takes the 24 digits of SHEBA while the server and the list hold it with IR in front. Tests check
 * what the server account stores, the validation and bank lookup in AppHelper and IbanInfo, and
 * editing and removal through the row's menu.
 */
package ir.mimelin.android.ui.evrato.cards.myCards.add.view

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.model.IbanInfo
import app.util.AppHelper
import debitcards.DebitCardsFragment
import debitcards.DebitCardsFragment.CardRow.ShebaRow
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.idleUntil
import ir.mimelin.android.open
import ir.mimelin.android.receiveResultOf
import ir.mimelin.android.shows
import ir.mimelin.android.signInWithProfile
import ir.mimelin.android.tree
import ir.mimelin.android.ui.evrato.cards.CardsListActivity
import ir.mimelin.android.utils.LoginMode
import ir.mimelin.android.widget.CustomEditText
import ir.mimelin.android.widget.DebitCardView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.StandInServer

/** The user's IBANs (Sheba numbers), kept on the server and listed with the cards. */
@RunWith(RobolectricTestRunner::class)
class ShebaTest {
    companion object {
        private lateinit var server: StandInServer
        @BeforeClass @JvmStatic fun start() { server = ir.mimelin.android.startStandIn() }
        @AfterClass @JvmStatic fun stop() = server.shutdown()
        const val SHEBA = "160120000000001234567890" // IR16 0120...: a mellat IBAN with valid check digits
    }

    private val app get() = RuntimeEnvironment.getApplication() as Base

    private fun cardsList() = open(CardsListActivity::class.java, Intent(app, CardsListActivity::class.java))

    private fun CardsListActivity.cards() = supportFragmentManager.fragments.filterIsInstance<DebitCardsFragment>().single()

    private fun Activity.type(id: Int, text: String) = when (val v = findViewById<View>(id)) {
        is CustomEditText -> v.setText(text)
        else -> (v as EditText).setText(text)
    }

    /** Fills the IBAN form and submits it. */
    private fun AddShebaActivity.submit(number: String?, firstName: String = "Reza") = apply {
        // A null number leaves the number field as it is, for edits where only the name changes.
        type(R.id.etFirstName, firstName); type(R.id.etLastName, "Ahmadi"); number?.let { type(R.id.etNumber, it) }
        findViewById<View>(R.id.btnSubmit).performClick()
    }

    /**
     * Waits until the activity has started another for a result, then takes that intent off the
     * queue.
     */
    private fun started(a: Activity) = shadowOf(a).also { s -> idleUntil("the next screen") { s.peekNextStartedActivityForResult() != null } }.nextStartedActivityForResult

    @Test
    fun j36AddingAnIbanSendsItAndListsIt() {
        val account = server.signInWithProfile("09121110000")
        val list = cardsList()
        list.fabSheba.performClick()
        val started = started(list)
        // The IBAN form is opened with the intent the list started, so its result can be handed
        // back.
        val form = open(AddShebaActivity::class.java, started.intent).submit(SHEBA)
        idleUntil("the form to close") { shadowOf(form).resultCode == Activity.RESULT_OK }

        // The server stores the number with its IR prefix and the bank resolved as mellat.
        assertEquals(listOf("IR$SHEBA" to "mellat"), account.ibans.map { it["iban"] to it["bank"] })
        list.receiveResultOf(started.requestCode, form)
        // The row appears asynchronously, so it is awaited.
        idleUntil("the IBAN row") { list.cards().rows.any { it is ShebaRow && it.sheba?.iban == "IR$SHEBA" } }
    }

    @Test
    fun ibanChecksAndBankLookup() {
        assertTrue(AppHelper.isValidSheba("IR$SHEBA"))
        assertFalse(AppHelper.isValidSheba("IR" + SHEBA.replace("1234", "1243"))) // swapped digits break mod 97
        // Dropping a digit leaves 23 after IR, which must fail.
        assertFalse(AppHelper.isValidSheba("IR" + SHEBA.drop(1)))
        // The IR prefix must be upper case.
        assertFalse(AppHelper.isValidSheba("ir$SHEBA"))
        assertEquals("mellat", IbanInfo.bankNameFromSheba("IR$SHEBA"))
        // A bank code the lookup does not map gives null.
        assertNull(IbanInfo.bankNameFromSheba("IR709990000000001234567890"))
    }

    @Test
    fun theIbanFormSendsNothingForAnUnknownBankABadNumberOrAGuest() {
        val account = server.signInWithProfile("09121110001")
        // A fresh form is opened for each attempt, so no earlier message lingers.
        val form = { open(AddShebaActivity::class.java, Intent(app, AddShebaActivity::class.java)) }
        // A well-formed number of an unregistered bank shows unregisteredBank.
        assertTrue(form().submit("709990000000001234567890").shows(app.getString(R.string.unregisteredBank)))
        assertTrue(form().submit(SHEBA.replace('5', '6')).shows(app.getString(R.string.invalidSheba)))
        // In guest mode the same valid submission must stop at a login prompt.
        app.dataManager.setLoggedInMode(LoginMode.LOGGED_IN_MODE_GUEST)
        form().submit(SHEBA)
        assertTrue(ShadowDialog.getLatestDialog().isShowing) // the must-login sheet
        // After all three attempts the account still holds no IBAN.
        assertTrue(account.ibans.isEmpty())
    }

    /** Opens the menu of the list's one row and picks the item with the text. */
    private fun CardsListActivity.pickOnRow(item: Int) {
        // Laying out the list creates its single row so it can be clicked.
        val rows = cards().binding.primaryList.apply { measure(0, 0); layout(0, 0, 1000, 3000) }
        rows.tree().filterIsInstance<DebitCardView>().single().container.performClick()
        (ShadowDialog.getLatestDialog().window!!.decorView.tree().single { it is TextView && it.text == getString(item) }.parent as View).performClick()
    }

    @Test
    fun editingAnIbanRenamesItsOwnerAndRemovingItDeletesIt() {
        server.signInWithProfile("09121110002")
        // The IBAN is added through the DataManager, and blockingFirst waits for the server's
        // answer.
        app.dataManager.addBankIban("IR$SHEBA", "Reza", "Ahmadi", "mellat").blockingFirst()
        val account = server.signInWithProfile("09121110002") // the profile now holds the IBAN
        val list = cardsList()
        list.pickOnRow(R.string.title_edit)
        // Only the first name changes; the number field is left untouched.
        val edit = open(AddShebaActivity::class.java, started(list).intent).submit(null, firstName = "Maryam")
        idleUntil("the form to close") { edit.isFinishing }
        assertEquals(listOf("IR$SHEBA" to "Maryam"), account.ibans.map { it["iban"] to it["fname"] })

        list.pickOnRow(R.string.title_remove)
        // The done button of the confirmation sheet sends the removal.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.fragment_done_sheet_done_click).performClick()
        idleUntil("the IBAN row to go") { list.cards().rows.none { it is ShebaRow } }
        assertTrue(account.ibans.isEmpty())
    }
}
