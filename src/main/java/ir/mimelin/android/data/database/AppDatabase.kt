/*
 * Registers DebitCard as the only Room entity at schema version 4 and exposes its DAO.
 */
package ir.mimelin.android.data.database

import androidx.room.Database
import androidx.room.RoomDatabase
import dao.DebitCardDao
import ir.mimelin.android.data.database.repository.debitcard.DebitCard

@Database(entities = [DebitCard::class], version = 4, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun debitCardDao(): DebitCardDao
}
