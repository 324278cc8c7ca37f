/*
 * Covers bank cards stored locally through the app's DataManager: adding one from
 * CardsListActivity, refusing bad input on AddCardActivity, editing and deleting, and binding a
 * reused DebitCardView. Forms are filled with the type helper and submitted, after which the tests
 * read the database directly and, where the list matters, feed the form's result back to
 * CardsListActivity and inspect DebitCardsFragment's rows. The StandInServer is started for the
 * class, though these tests assert only on local storage and views.
 */
package ir.mimelin.android.ui.evrato.cards

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import debitcards.DebitCardsFragment
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.data.database.repository.debitcard.DebitCard
import ir.mimelin.android.idleUntil
import ir.mimelin.android.open
import ir.mimelin.android.receiveResultOf
import ir.mimelin.android.shows
import ir.mimelin.android.tree
import ir.mimelin.android.ui.evrato.cards.cards.add.view.AddCardActivity
import ir.mimelin.android.widget.CustomEditText
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StandInServer

/** The bank cards, kept in the Room database, from the cards list. */
@RunWith(RobolectricTestRunner::class)
class CardsTest {
    companion object {
        private lateinit var server: StandInServer
        @BeforeClass @JvmStatic fun start() { server = ir.mimelin.android.startStandIn() }
        @AfterClass @JvmStatic fun stop() = server.shutdown()
        const val SHEBA = "160120000000001234567890" // IR16 0120...: a mellat IBAN with valid check digits (IR is typed apart)
    }

    private val app get() = RuntimeEnvironment.getApplication() as Base

    /**
     * Opens a fresh CardsListActivity on each call.
     */
    private fun cardsList() = open(CardsListActivity::class.java, Intent(app, CardsListActivity::class.java))

    /**
     * The list screen must hold exactly one DebitCardsFragment; single fails otherwise.
     */
    private fun CardsListActivity.cards() = supportFragmentManager.fragments.filterIsInstance<DebitCardsFragment>().single()

    /**
     * CustomEditText gets its own branch; any other view is cast to EditText, so a wrong id fails
     * with a ClassCastException.
     */
    private fun Activity.type(id: Int, text: String) = when (val v = findViewById<View>(id)) {
        is CustomEditText -> v.setText(text)
        else -> (v as EditText).setText(text)
    }

    @Test
    fun j35AddingAnOwnCardStoresItAndListsIt() {
        val list = cardsList()
        // The add button starts AddCardActivity for a result, which the test then opens itself
        // with that same intent.
        list.fabCard.performClick()
        idleUntil("the card form") { shadowOf(list).peekNextStartedActivityForResult() != null }
        val started = shadowOf(list).nextStartedActivityForResult
        val form = open(AddCardActivity::class.java, started.intent)
        form.type(R.id.etCard, "6104337812345678")
        assertEquals("بانک ملت", form.findViewById<TextView>(R.id.tvBankName).text.toString()) // the BIN names the bank
        form.type(R.id.etOwnerName, "Reza Ahmadi")
        // Month and year are typed as two digits each.
        form.type(R.id.etExpireMonth, "08")
        form.type(R.id.etExpireYear, "05")
        form.findViewById<View>(R.id.btnSubmit).performClick()

        // The form reports RESULT_OK once the card is saved.
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
        // The saved card holds the bank key mellat, not the Persian label shown on the form.
        val stored = app.dataManager.getAllCards().single { it.cardNumber == "6104337812345678" }
        assertTrue(stored.isOwnsTheCard && stored.bankName == "mellat" && stored.expMonth == "08")
        // Hands the form's result to the list, after which the new card must appear among its rows
        // as an own card.
        list.receiveResultOf(started.requestCode, form)
        assertTrue(list.cards().rows.any { it is DebitCardsFragment.CardRow.OwnCardRow && it.card?.id == stored.id })

        assertEquals("cid", DebitCard.findCardByCardNumber("6281571234567890")?.bankName) // a Tosee BIN, as the transfer form looks it up
    }

    /** Fills a fresh own-card form and submits it; returns the form. */
    private fun submitCard(number: String, month: String = "08", sheba: String = ""): AddCardActivity {
        val form = open(AddCardActivity::class.java, Intent(app, AddCardActivity::class.java).putExtra("owns_the_card", true))
        form.type(R.id.etCard, number)
        form.type(R.id.etOwnerName, "Reza Ahmadi")
        form.type(R.id.etExpireMonth, month)
        form.type(R.id.etExpireYear, "05")
        // An empty sheba leaves the IBAN field blank, so only cards given one are checked for it.
        form.type(R.id.edtSheba, sheba)
        form.findViewById<View>(R.id.btnSubmit).performClick()
        return form
    }

    @Test
    fun theCardFormRefusesAnUnknownBankABadIbanOrNoExpiry() {
        // A prefix the app maps to no bank is refused.
        assertTrue(submitCard("1234561234567890").shows(app.getString(R.string.bank_not_found)))
        // Twelve digits are too few for a card number.
        assertTrue(submitCard("610433781234").shows(app.getString(R.string.invalid_card)))
        // Replacing the single 5 in SHEBA with 6 breaks its check digits while keeping its length.
        assertTrue(submitCard("6104337812345678", sheba = SHEBA.replace('5', '6')).shows(app.getString(R.string.sheba_is_invalid)))
        // A one-digit month is refused; two digits are required.
        assertTrue(submitCard("6104337812345678", month = "8").shows(app.getString(R.string.expire_date_is_invalid)))
        // None of the four attempts may have stored a card.
        assertTrue(app.dataManager.getAllCards().isEmpty())
    }

    @Test
    fun aCardRowReusedAfterACardWithoutAnIbanShowsTheNextOnesIban() {
        // The row is built outside any list so its reuse can be driven by hand.
        val row = ir.mimelin.android.widget.DebitCardView(cardsList())
        fun own(number: String, sheba: String) = DebitCardsFragment.CardRow.OwnCardRow().apply { card = DebitCard().apply { cardNumber = number; bankName = "mellat"; iban = sheba } }
        // bind returns the row, so the second bind reuses it as a recycled row would; the first
        // card has no IBAN and the second has one.
        row.bind(own("6104337812345678", "")).bind(own("6104337812340000", SHEBA))
        // The second card's IBAN must be shown, written with an IR- prefix.
        assertEquals(View.VISIBLE to "IR-$SHEBA", row.binding.tvSheba.run { visibility to text.toString() })
    }

    @Test
    fun editingACardKeepsItsRowAndRemovingItDeletesIt() {
        // isOwnsTheCard false stores this as a destination card.
        val card = DebitCard().apply { cardNumber = "6037991234567890"; bankName = "melli"; ownerName = "Maryam"; isOwnsTheCard = false }
        app.dataManager.insert(card)
        // action_edit with the card as param_object opens the form on that stored card.
        val edit = open(AddCardActivity::class.java, Intent(app, AddCardActivity::class.java).setAction("action_edit")
            .putExtra("page", 1).putExtra("param_object", card))
        edit.type(R.id.etOwnerName, "Maryam Karimi")
        edit.findViewById<View>(R.id.btnSubmit).performClick()
        // Editing must update the same database row rather than add another.
        assertEquals(listOf(card.id to "Maryam Karimi"), app.dataManager.getAllCards().map { it.id to it.ownerName })

        val list = cardsList()
        assertTrue(list.cards().binding.primaryList.parent === list.cards().binding.refreshLayout) // a pull reloads the cards
        // Measuring and laying out the RecyclerView makes it create its row views, which the test
        // then clicks.
        val rows = list.cards().binding.primaryList.apply { measure(0, 0); layout(0, 0, 1000, 3000) }
        val row = rows.tree().filterIsInstance<ir.mimelin.android.widget.DebitCardView>().single()
        row.container.performClick()
        // Tapping the row opened a menu dialog; the click goes to the parent of the remove label,
        // then the done button of the following sheet confirms.
        val menu = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        (menu.window!!.decorView.tree().filterIsInstance<TextView>().single { it.text == app.getString(R.string.title_remove) }.parent as View).performClick()
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<View>(R.id.fragment_done_sheet_done_click).performClick()
        assertTrue(app.dataManager.getAllCards().isEmpty())
        // The card was stored as a destination card, so no such row may remain.
        assertTrue(list.cards().rows.none { it is DebitCardsFragment.CardRow.DestinationCardRow })
    }
}
