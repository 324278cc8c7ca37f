/*
 * Room data access for stored debit cards. It inserts with replace-on-conflict, updates and
 * deletes given entities, lists all rows or filters them by owns_the_card, and deletes every row.
 */
package dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import ir.mimelin.android.data.database.repository.debitcard.DebitCard

@Dao
interface DebitCardDao {

    /**
     * Inserting a card whose primary key already exists overwrites the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: DebitCard)

    @Query("select * from debitcard")
    fun getAll(): List<DebitCard>?

    @Update
    fun update(vararg debitCards: DebitCard)

    @Delete
    fun delete(vararg debitCards: DebitCard)

    @Query("select * from debitcard where owns_the_card=:ownsTheCard")
    fun findByOwnsTheCard(ownsTheCard : Boolean) : List<DebitCard>?

    @Query("delete from DebitCard")
    fun deleteAll()

}
