/*
 * Defines the SQLite schema of four deposit tables and hands out the three DAOs for a Room
 * database. createOpenHelper builds a RoomOpenHelper whose delegate creates or drops the tables,
 * turns on foreign keys when a connection opens, and checks that each existing table matches the
 * expected shape before use. Deposit is the parent table: DepositItem and DepositHistory reference
 * it by member, and DepositImage references DepositItem by (member, itemId), all with cascading
 * deletes. createInvalidationTracker names the same four tables so that observers are told of
 * changes, and clearAllTables empties them within one transaction.
 */
package com.alvetec.rdcframework.model

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import dao.DepositDao
import dao.DepositDaoImpl
import dao.DepositHistoryDao
import dao.DepositHistoryDaoImpl
import dao.DepositItemDao
import dao.DepositItemDaoImpl
import java.util.Arrays

class RDCDatabase_Impl : RDCDatabase() {
    /**
     * Each DAO is built on first request and then reused; Kotlin's default lazy is synchronized,
     * so concurrent callers still share one instance per database.
     */
    private val _depositDao = lazy { DepositDaoImpl(this) }
    private val _depositItemDao = lazy { DepositItemDaoImpl(this) }
    private val _depositHistoryDao = lazy { DepositHistoryDaoImpl(this) }

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // The number given to the delegate is the schema version. RoomOpenHelper compares the two
        // hash strings passed after the delegate with the hash stored in room_master_table to
        // decide whether the file needs creating, migrating or rejecting.
        val dbConfig = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(20200826) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `Deposit` (`member` TEXT NOT NULL, `depositId` INTEGER NOT NULL, `memo` TEXT, `notes` TEXT, PRIMARY KEY(`member`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS `DepositItem` (`member` TEXT NOT NULL, `itemId` INTEGER NOT NULL, `amount` REAL NOT NULL, `amountCAR` REAL NOT NULL, `frontHash` TEXT, `backHash` TEXT, `widthFront` INTEGER NOT NULL, `heightFront` INTEGER NOT NULL, `widthBack` INTEGER NOT NULL, `heightBack` INTEGER NOT NULL, `resultsFront` TEXT, `resultsBack` TEXT, PRIMARY KEY(`member`, `itemId`), FOREIGN KEY(`member`) REFERENCES `Deposit`(`member`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                db.execSQL("CREATE TABLE IF NOT EXISTS `DepositImage` (`member` TEXT NOT NULL, `itemId` INTEGER NOT NULL, `imageFront` BLOB, `imageFrontColor` BLOB, `imageBack` BLOB, `imageBackColor` BLOB, PRIMARY KEY(`member`, `itemId`), FOREIGN KEY(`member`, `itemId`) REFERENCES `DepositItem`(`member`, `itemId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                db.execSQL("CREATE TABLE IF NOT EXISTS `DepositHistory` (`member` TEXT NOT NULL, `depositId` INTEGER NOT NULL, `depositStatus` TEXT, `accountNumber` TEXT, `releaseTimestamp` TEXT, `adminReleaseTimestamp` TEXT, `items` INTEGER NOT NULL, `amount` REAL NOT NULL, `memo` TEXT, `notes` TEXT, PRIMARY KEY(`member`, `depositId`), FOREIGN KEY(`member`) REFERENCES `Deposit`(`member`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // Stores the identity hash in the single row keyed by 42; INSERT OR REPLACE keeps
                // that row unique when tables are recreated.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '948e3e8ada8b360f83b947cd07151a46')")
            }

            // Runs when a destructive migration drops the schema; registered callbacks are told
            // only after all four tables are gone.
            override fun dropAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `Deposit`")
                db.execSQL("DROP TABLE IF EXISTS `DepositItem`")
                db.execSQL("DROP TABLE IF EXISTS `DepositImage`")
                db.execSQL("DROP TABLE IF EXISTS `DepositHistory`")
                if (mCallbacks != null) {
                    for (i in mCallbacks!!.indices) {
                        mCallbacks!![i].onDestructiveMigration(db)
                    }
                }
            }

            // Runs once, right after createAllTables builds a new file; it only forwards the event
            // to registered callbacks.
            override fun onCreate(db: SupportSQLiteDatabase) {
                if (mCallbacks != null) {
                    for (i in mCallbacks!!.indices) {
                        mCallbacks!![i].onCreate(db)
                    }
                }
            }

            override fun onOpen(db: SupportSQLiteDatabase) {
                // The database is stored before any callback runs, so callbacks that go through
                // the database object already see an open connection.
                mDatabase = db
                db.execSQL("PRAGMA foreign_keys = ON")
                internalInitInvalidationTracker(db)
                if (mCallbacks != null) {
                    for (i in mCallbacks!!.indices) {
                        mCallbacks!![i].onOpen(db)
                    }
                }
            }

            override fun onPreMigrate(db: SupportSQLiteDatabase) {
                // Clears the triggers Room keeps for FTS tables so that migrations can alter
                // tables freely; this schema declares no FTS table.
                dropFtsSyncTriggers(db)
            }

            override fun onPostMigrate(db: SupportSQLiteDatabase) {}

            // Tables are checked in schema order and the first mismatch is returned with expected
            // and found descriptions, so one failed check hides any later ones.
            override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
                val _columnsDeposit: MutableMap<String, TableInfo.Column> = HashMap(4)
                // Column arguments are name, declared type, not-null flag, position in the primary
                // key (0 if not part of it), default value and source. Here member is key position
                // 1, the sole key column of Deposit.
                _columnsDeposit["member"] = TableInfo.Column("member", "TEXT", true, 1, null, 1)
                _columnsDeposit["depositId"] = TableInfo.Column("depositId", "INTEGER", true, 0, null, 1)
                _columnsDeposit["memo"] = TableInfo.Column("memo", "TEXT", false, 0, null, 1)
                _columnsDeposit["notes"] = TableInfo.Column("notes", "TEXT", false, 0, null, 1)
                val _foreignKeysDeposit: MutableSet<TableInfo.ForeignKey> = HashSet(0)
                val _indicesDeposit: MutableSet<TableInfo.Index> = HashSet(0)
                val _infoDeposit = TableInfo("Deposit", _columnsDeposit, _foreignKeysDeposit, _indicesDeposit)
                val _existingDeposit = TableInfo.read(db, "Deposit")
                if (_infoDeposit != _existingDeposit) {
                    return RoomOpenHelper.ValidationResult(
                        false, "Deposit(com.alvetec.rdcframework.model.DepositBase).\n Expected:\n$_infoDeposit\n Found:\n$_existingDeposit"
                    )
                }
                // DepositItem has a composite key: member is position 1 and itemId is position 2,
                // matching PRIMARY KEY(`member`, `itemId`) in the CREATE statement.
                val _columnsDepositItem: MutableMap<String, TableInfo.Column> = HashMap(12)
                _columnsDepositItem["member"] = TableInfo.Column("member", "TEXT", true, 1, null, 1)
                _columnsDepositItem["itemId"] = TableInfo.Column("itemId", "INTEGER", true, 2, null, 1)
                _columnsDepositItem["amount"] = TableInfo.Column("amount", "REAL", true, 0, null, 1)
                _columnsDepositItem["amountCAR"] = TableInfo.Column("amountCAR", "REAL", true, 0, null, 1)
                _columnsDepositItem["frontHash"] = TableInfo.Column("frontHash", "TEXT", false, 0, null, 1)
                _columnsDepositItem["backHash"] = TableInfo.Column("backHash", "TEXT", false, 0, null, 1)
                _columnsDepositItem["widthFront"] = TableInfo.Column("widthFront", "INTEGER", true, 0, null, 1)
                _columnsDepositItem["heightFront"] = TableInfo.Column("heightFront", "INTEGER", true, 0, null, 1)
                _columnsDepositItem["widthBack"] = TableInfo.Column("widthBack", "INTEGER", true, 0, null, 1)
                _columnsDepositItem["heightBack"] = TableInfo.Column("heightBack", "INTEGER", true, 0, null, 1)
                _columnsDepositItem["resultsFront"] = TableInfo.Column("resultsFront", "TEXT", false, 0, null, 1)
                _columnsDepositItem["resultsBack"] = TableInfo.Column("resultsBack", "TEXT", false, 0, null, 1)
                val _foreignKeysDepositItem: MutableSet<TableInfo.ForeignKey> = HashSet(1)
                // ForeignKey arguments are referenced table, on-delete action, on-update action,
                // local columns and referenced columns; they must match the CREATE statement
                // exactly or validation fails.
                _foreignKeysDepositItem.add(TableInfo.ForeignKey("Deposit", "CASCADE", "NO ACTION", listOf("member"), listOf("member")))
                val _indicesDepositItem: MutableSet<TableInfo.Index> = HashSet(0)
                val _infoDepositItem = TableInfo("DepositItem", _columnsDepositItem, _foreignKeysDepositItem, _indicesDepositItem)
                val _existingDepositItem = TableInfo.read(db, "DepositItem")
                if (_infoDepositItem != _existingDepositItem) {
                    return RoomOpenHelper.ValidationResult(
                        false, "DepositItem(com.alvetec.rdcframework.model.DepositItem).\n Expected:\n$_infoDepositItem\n Found:\n$_existingDepositItem"
                    )
                }
                val _columnsDepositImage: MutableMap<String, TableInfo.Column> = HashMap(6)
                _columnsDepositImage["member"] = TableInfo.Column("member", "TEXT", true, 1, null, 1)
                _columnsDepositImage["itemId"] = TableInfo.Column("itemId", "INTEGER", true, 2, null, 1)
                _columnsDepositImage["imageFront"] = TableInfo.Column("imageFront", "BLOB", false, 0, null, 1)
                _columnsDepositImage["imageFrontColor"] = TableInfo.Column("imageFrontColor", "BLOB", false, 0, null, 1)
                _columnsDepositImage["imageBack"] = TableInfo.Column("imageBack", "BLOB", false, 0, null, 1)
                _columnsDepositImage["imageBackColor"] = TableInfo.Column("imageBackColor", "BLOB", false, 0, null, 1)
                val _foreignKeysDepositImage: MutableSet<TableInfo.ForeignKey> = HashSet(1)
                // Two columns point at DepositItem's composite key, so deleting one item cascades
                // only to its own image row.
                _foreignKeysDepositImage.add(TableInfo.ForeignKey("DepositItem", "CASCADE", "NO ACTION", listOf("member", "itemId"), listOf("member", "itemId")))
                val _indicesDepositImage: MutableSet<TableInfo.Index> = HashSet(0)
                val _infoDepositImage = TableInfo("DepositImage", _columnsDepositImage, _foreignKeysDepositImage, _indicesDepositImage)
                val _existingDepositImage = TableInfo.read(db, "DepositImage")
                if (_infoDepositImage != _existingDepositImage) {
                    return RoomOpenHelper.ValidationResult(
                        false, "DepositImage(com.alvetec.rdcframework.model.DepositImage).\n Expected:\n$_infoDepositImage\n Found:\n$_existingDepositImage"
                    )
                }
                // The key is (member, depositId), so one member can hold several history rows,
                // while Deposit keeps only one row per member.
                val _columnsDepositHistory: MutableMap<String, TableInfo.Column> = HashMap(10)
                _columnsDepositHistory["member"] = TableInfo.Column("member", "TEXT", true, 1, null, 1)
                _columnsDepositHistory["depositId"] = TableInfo.Column("depositId", "INTEGER", true, 2, null, 1)
                _columnsDepositHistory["depositStatus"] = TableInfo.Column("depositStatus", "TEXT", false, 0, null, 1)
                _columnsDepositHistory["accountNumber"] = TableInfo.Column("accountNumber", "TEXT", false, 0, null, 1)
                _columnsDepositHistory["releaseTimestamp"] = TableInfo.Column("releaseTimestamp", "TEXT", false, 0, null, 1)
                _columnsDepositHistory["adminReleaseTimestamp"] = TableInfo.Column("adminReleaseTimestamp", "TEXT", false, 0, null, 1)
                _columnsDepositHistory["items"] = TableInfo.Column("items", "INTEGER", true, 0, null, 1)
                _columnsDepositHistory["amount"] = TableInfo.Column("amount", "REAL", true, 0, null, 1)
                _columnsDepositHistory["memo"] = TableInfo.Column("memo", "TEXT", false, 0, null, 1)
                _columnsDepositHistory["notes"] = TableInfo.Column("notes", "TEXT", false, 0, null, 1)
                val _foreignKeysDepositHistory: MutableSet<TableInfo.ForeignKey> = HashSet(1)
                _foreignKeysDepositHistory.add(TableInfo.ForeignKey("Deposit", "CASCADE", "NO ACTION", listOf("member"), listOf("member")))
                val _indicesDepositHistory: MutableSet<TableInfo.Index> = HashSet(0)
                val _infoDepositHistory = TableInfo("DepositHistory", _columnsDepositHistory, _foreignKeysDepositHistory, _indicesDepositHistory)
                val _existingDepositHistory = TableInfo.read(db, "DepositHistory")
                if (_infoDepositHistory != _existingDepositHistory) {
                    return RoomOpenHelper.ValidationResult(
                        false, "DepositHistory(com.alvetec.rdcframework.model.DepositHistory).\n Expected:\n$_infoDepositHistory\n Found:\n$_existingDepositHistory"
                    )
                }
                // Reached only when all four tables match; a null message means success.
                return RoomOpenHelper.ValidationResult(true, null)
            }
        }, "948e3e8ada8b360f83b947cd07151a46", "e2a528949de50d90d81d64d01ab3f5e2")
        // The RoomOpenHelper is passed as the callback, so the platform helper routes create,
        // upgrade and open events through the delegate above.
        val _sqliteConfig = SupportSQLiteOpenHelper.Configuration(config.context, config.name, dbConfig, false, false)
        return config.sqliteOpenHelperFactory.create(_sqliteConfig)
    }

    /**
     * No FTS shadow tables or views exist, so both maps stay empty and only the four real tables
     * are observed.
     */
    override fun createInvalidationTracker(): InvalidationTracker {
        val _shadowTablesMap: HashMap<String, String> = HashMap(0)
        val _viewTables: HashMap<String, Set<String>> = HashMap(0)
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "Deposit", "DepositItem", "DepositImage", "DepositHistory")
    }

    override fun clearAllTables() {
        // Throws if called on the main thread, since the deletes and the VACUUM below block.
        super.assertNotMainThread()
        val _db = super.openHelper.writableDatabase
        try {
            super.beginTransaction()
            // Deferring foreign key checks until commit lets the deletes run in any order.
            // Deleting Deposit first also cascades into DepositItem, DepositImage and
            // DepositHistory, so the later statements mostly find empty tables.
            _db.execSQL("PRAGMA defer_foreign_keys = TRUE")
            _db.execSQL("DELETE FROM `Deposit`")
            _db.execSQL("DELETE FROM `DepositItem`")
            _db.execSQL("DELETE FROM `DepositImage`")
            _db.execSQL("DELETE FROM `DepositHistory`")
            super.setTransactionSuccessful()
        } finally {
            // Ends the transaction even if a delete throws; without setTransactionSuccessful,
            // every delete is rolled back.
            super.endTransaction()
            // A full checkpoint writes the WAL back into the main file so VACUUM can shrink it;
            // the cursor is closed at once because only the side effect is needed.
            _db.query("PRAGMA wal_checkpoint(FULL)").close()
            // VACUUM cannot run inside a transaction, so when the caller already holds an outer
            // transaction the file is left uncompacted.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM")
            }
        }
    }

    /**
     * Returns the single lazily built instance; each DAO holds this database and shares its
     * connection.
     */
    override fun getDepositDao(): DepositDao {
        return _depositDao.value
    }

    override fun getDepositItemDao(): DepositItemDao {
        return _depositItemDao.value
    }

    override fun getDepositHistoryDao(): DepositHistoryDao {
        return _depositHistoryDao.value
    }

    /**
     * Each DAO is mapped to an empty list, so none of them needs a type converter supplied at
     * build time.
     */
    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val _typeConvertersMap: MutableMap<Class<*>, List<Class<*>>> = HashMap()
        _typeConvertersMap[DepositDao::class.java] = emptyList()
        _typeConvertersMap[DepositItemDao::class.java] = emptyList()
        _typeConvertersMap[DepositHistoryDao::class.java] = emptyList()
        return _typeConvertersMap
    }

    /**
     * Returns an empty set, so Room checks for no auto-migration spec classes when the database is
     * built.
     */
    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        val _autoMigrationSpecsSet: MutableSet<Class<out AutoMigrationSpec>> = HashSet()
        return _autoMigrationSpecsSet
    }

    /**
     * No auto-migrations are defined; version changes rely on migrations given to the builder or
     * on destructive migration.
     */
    override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        val _autoMigrations: MutableList<Migration> = Arrays.asList()
        return _autoMigrations
    }
}
