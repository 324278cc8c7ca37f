/*
 * Storage operations for debit cards, including a lookup by the owns-the-card flag;
 * DebitCardLocalSource implements it over Room.
 */
package app.data.debitcard

import ir.mimelin.android.data.database.repository.debitcard.DebitCard

interface DebitCardDao {
    fun insert(card: DebitCard)
    fun getAllCards(): List<DebitCard>
    fun delete(vararg card: DebitCard)
    fun update(vararg card: DebitCard)
    fun getCards(owned: Boolean): List<DebitCard>
    fun clearAll()
}
