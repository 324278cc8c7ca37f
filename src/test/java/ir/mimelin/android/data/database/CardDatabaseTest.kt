/*
 * Checks debit-card storage through the app's data manager, then through a second
 * DebitCardLocalSource opened on the same database file the way a later start would open it. One
 * test writes an own card and a destination card and reads them back by the own flag. The other
 * saves a card twice and deletes another, and expects the second insert to replace the first
 * rather than add a row. Each test reaches the Application through getters, so it uses the
 * application Robolectric gives that test.
 */
package ir.mimelin.android.data.database

import app.data.debitcard.DebitCardLocalSource
import ir.mimelin.android.Base
import ir.mimelin.android.data.database.repository.debitcard.DebitCard
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The saved cards as the app keeps them: the data manager over the Room database (mimelin.db). */
@RunWith(RobolectricTestRunner::class)
class CardDatabaseTest {
    private val app get() = RuntimeEnvironment.getApplication() as Base
    private val cards get() = app.dataManager

    /**
     * Builds a card that differs only by number and own flag; the expiry month and year are passed
     * as "05" and "12", which the reopened source reports joined as "05/12".
     */
    private fun card(number: String, own: Boolean) = DebitCard("mellat", "Ali Rezaei", number, "05", "12", own)

    @Test
    fun ownAndDestinationCardsAreKeptApartAcrossARestart() {
        cards.insert(card("6104337812345678", own = true))
        cards.insert(card("6037991187654321", own = false))
        val reopened = DebitCardLocalSource(app, "mimelin.db") // as the next start opens it
        assertEquals(listOf("6104337812345678"), reopened.getCards(true).map { it.cardNumber })
        assertEquals(listOf("6037991187654321"), reopened.getCards(false).map { it.cardNumber })
        assertEquals("05/12", reopened.getCards(true).single().expDate)
        // Closes the second source's database so it does not stay open beside the data manager's
        // connection.
        reopened.database!!.close()
    }

    @Test
    fun savingAgainReplacesAndDeletingRemovesOnlyThatCard() {
        val kept = card("6104337812345678", own = true)
        val gone = card("6037991187654321", own = true)
        cards.insert(kept)
        cards.insert(gone)
        kept.nickName = "salary"
        cards.insert(kept) // the same card saved again (edit)
        // The test expects insert to have set the ids on kept and gone; the row to delete is
        // fetched back from storage by that id.
        cards.delete(cards.getAllCards().single { it.id == gone.id })
        val left = cards.getAllCards()
        assertEquals(listOf(kept.id), left.map { it.id })
        assertEquals("salary", left.single().nickName)
    }
}
