/*
 * Implements the debit card DAO on a Room database that each instance builds in its constructor.
 * Every operation goes through the Room DAO. When the database or DAO is null, writes do nothing
 * and reads return an empty list. The nested migrations carry the schema from version 2 to 3 and
 * from 4 to 5.
 */
package app.data.debitcard

import android.content.Context
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import ir.mimelin.android.data.database.AppDatabase
import ir.mimelin.android.data.database.repository.debitcard.DebitCard

class DebitCardLocalSource(context: Context, dbName: String) : DebitCardDao {

    @JvmField
    var database: AppDatabase? = null

    /**
     * Builds the database under a lock on the AppDatabase class. Queries may run on the main
     * thread. A version jump with no migration path drops the tables and rebuilds them empty.
     */
    init {
        if (database == null) {
            synchronized(AppDatabase::class.java) {
                if (database == null) {
                    database = Room.databaseBuilder(context, AppDatabase::class.java, dbName)
                        .allowMainThreadQueries()
                        .fallbackToDestructiveMigration()
                        .addMigrations(Migration2To3())
                        .addMigrations(Migration4To5())
                        .build()
                }
            }
        }
    }

    override fun insert(card: DebitCard) {
        database?.debitCardDao()?.insert(card)
    }

    /**
     * Uses the elvis fallback, so callers get an empty list instead of null.
     */
    override fun getAllCards(): List<DebitCard> = database?.debitCardDao()?.getAll() ?: ArrayList()

    override fun delete(vararg card: DebitCard) {
        database?.debitCardDao()?.delete(*card)
    }

    override fun update(vararg card: DebitCard) {
        database?.debitCardDao()?.update(*card)
    }

    /**
     * owned is passed to findByOwnsTheCard to filter on the ownership flag; a null database gives
     * an empty list.
     */
    override fun getCards(owned: Boolean): List<DebitCard> = database?.debitCardDao()?.findByOwnsTheCard(owned) ?: ArrayList()

    override fun clearAll() {
        database?.debitCardDao()?.deleteAll()
    }


    /**
     * IF EXISTS keeps this step from failing when quick_access was never created.
     */
    class Migration2To3 : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("drop table if exists quick_access")
        }
    }


    // Rebuilds the DebitCard table by copying its rows into a freshly created one
    class Migration4To5 : Migration(4, 5) {
        /**
         * The order matters: rows are copied while DebitCard still exists, the old table is
         * dropped, and only then can the new table take its name.
         */
        override fun migrate(database: SupportSQLiteDatabase) {
            database.run {
                // Text columns get NOT NULL DEFAULT '' while the exp columns stay nullable. The
                // three INTEGER flags have no default, so each copied row must carry them.
                execSQL(
                    """CREATE TABLE new_DebitCard (
    id TEXT PRIMARY KEY NOT NULL,
    card_number TEXT NOT NULL DEFAULT '',
    bank_name TEXT NOT NULL DEFAULT '',
    owner_name TEXT NOT NULL DEFAULT '',
    cvv2 TEXT NOT NULL DEFAULT '',
    exp_month TEXT,
    exp_year TEXT,
    owns_the_card INTEGER  NOT NULL,
    iban TEXT NOT NULL DEFAULT '',
    nick_name TEXT NOT NULL DEFAULT '',
    favorite INTEGER NOT NULL,
    uploaded INTEGER NOT NULL 
)"""
                )
                execSQL(
                    """INSERT INTO new_DebitCard (id, card_number, bank_name, owner_name, cvv2, exp_month, exp_year, owns_the_card, iban, nick_name, favorite, uploaded)
SELECT id, card_number, bank_name, owner_name, cvv2, exp_month, exp_year, owns_the_card, iban, nick_name, favorite, uploaded FROM DebitCard"""
                )
                execSQL(
                    "DROP TABLE DebitCard"
                )
                execSQL("ALTER TABLE new_DebitCard RENAME TO DebitCard")
            }
        }
    }

}
