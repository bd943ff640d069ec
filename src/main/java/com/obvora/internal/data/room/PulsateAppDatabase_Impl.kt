/*
 * Implements PulsateAppDatabase on Room. It hands out one lazily built DAO per interface, lists
 * the 22 tables for change tracking, and supplies the RoomOpenHelper delegate that creates, drops
 * and validates those tables at schema version 14. Opening goes through createOpenHelper, whose
 * callbacks run on create, on every open and on upgrade. An upgrade runs DatabaseMigrationHelper
 * first, then the migration path (which includes the six steps from getAutoMigrations), then the
 * schema check. clearAllTables empties every table in one transaction and then compacts the file.
 * The table names appear in five lists (clear, tracker, create, drop, validate) that must stay in
 * step.
 */
package com.obvora.internal.data.room

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.obvora.internal.data.room.beacon.PulsateBeaconDao
import com.obvora.internal.data.room.beacon.PulsateBeaconDao_Impl
import com.obvora.internal.data.room.geofence.PulsateGeofenceDao
import com.obvora.internal.data.room.geofence.PulsateGeofenceDao_Impl
import com.obvora.internal.data.room.inbox.PulsateInboxDao
import com.obvora.internal.data.room.inbox.PulsateInboxDao_Impl
import com.obvora.internal.data.room.location.PulsateLocationDao
import com.obvora.internal.data.room.location.PulsateLocationDao_Impl
import com.obvora.internal.data.room.logs.PulsateBeaconLogsDao
import com.obvora.internal.data.room.logs.PulsateBeaconLogsDao_Impl
import com.obvora.internal.data.room.logs.PulsateGeofenceLogsDao
import com.obvora.internal.data.room.logs.PulsateGeofenceLogsDao_Impl
import com.obvora.internal.data.room.logs.PulsateJobLogsDao
import com.obvora.internal.data.room.logs.PulsateJobLogsDao_Impl
import com.obvora.internal.data.room.logs.PulsateLogsDao
import com.obvora.internal.data.room.logs.PulsateLogsDao_Impl
import com.obvora.internal.data.room.polygon.PulsatePolygonDao
import com.obvora.internal.data.room.polygon.PulsatePolygonDao_Impl
import com.obvora.internal.data.room.settings.PulsateSettingsDao
import com.obvora.internal.data.room.settings.PulsateSettingsDao_Impl
import com.obvora.internal.data.room.user.PulsateUserDao
import com.obvora.internal.data.room.user.PulsateUserDao_Impl
import com.obvora.internal.features.analytics.data.room.PulsateAnalyticsDao
import com.obvora.internal.features.analytics.data.room.PulsateAnalyticsDao_Impl
import com.obvora.internal.features.feed.feed.data.room.PulsateFeedDao
import com.obvora.internal.features.feed.feed.data.room.PulsateFeedDao_Impl
import com.obvora.internal.features.newrelic.data.room.PulsateNewRelicDao
import com.obvora.internal.features.newrelic.data.room.PulsateNewRelicDao_Impl
import dbutil.DatabaseMigrationHelper

/**
 * Concrete database class. The DAO accessors at the end return the lazily created instances below,
 * and the overrides in between are what Room's base class calls to open, clear, observe and
 * migrate the file. Every DAO is built with this instance, so all of them share its open helper
 * and transaction state.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
class PulsateAppDatabase_Impl : PulsateAppDatabase() {
  /**
   * Built on the first call to pulsateBeaconDao and reused afterwards. Kotlin's default lazy mode
   * synchronizes that first access, so concurrent callers get the same instance. The thirteen
   * holders that follow use the same pattern.
   */
  private val _pulsateBeaconDao: Lazy<PulsateBeaconDao> = lazy {
    PulsateBeaconDao_Impl(this)
  }

  private val _pulsateGeofenceDao: Lazy<PulsateGeofenceDao> = lazy {
    PulsateGeofenceDao_Impl(this)
  }

  private val _pulsatePolygonDao: Lazy<PulsatePolygonDao> = lazy {
    PulsatePolygonDao_Impl(this)
  }

  private val _pulsateInboxDao: Lazy<PulsateInboxDao> = lazy {
    PulsateInboxDao_Impl(this)
  }

  private val _pulsateLocationDao: Lazy<PulsateLocationDao> = lazy {
    PulsateLocationDao_Impl(this)
  }

  private val _pulsateSettingsDao: Lazy<PulsateSettingsDao> = lazy {
    PulsateSettingsDao_Impl(this)
  }

  private val _pulsateLogsDao: Lazy<PulsateLogsDao> = lazy {
    PulsateLogsDao_Impl(this)
  }

  private val _pulsateUserDao: Lazy<PulsateUserDao> = lazy {
    PulsateUserDao_Impl(this)
  }

  private val _pulsateGeofenceLogsDao: Lazy<PulsateGeofenceLogsDao> = lazy {
    PulsateGeofenceLogsDao_Impl(this)
  }

  private val _pulsateBeaconLogsDao: Lazy<PulsateBeaconLogsDao> = lazy {
    PulsateBeaconLogsDao_Impl(this)
  }

  private val _pulsateJobLogsDao: Lazy<PulsateJobLogsDao> = lazy {
    PulsateJobLogsDao_Impl(this)
  }

  private val _pulsateAnalyticsDao: Lazy<PulsateAnalyticsDao> = lazy {
    PulsateAnalyticsDao_Impl(this)
  }

  private val _pulsateNewRelicDao: Lazy<PulsateNewRelicDao> = lazy {
    PulsateNewRelicDao_Impl(this)
  }

  /**
   * This is the last of the fourteen DAO holders. Adding a DAO takes a new holder, an accessor at
   * the end of the class and an entry in getRequiredTypeConverters.
   */
  private val _pulsateFeedDao: Lazy<PulsateFeedDao> = lazy {
    PulsateFeedDao_Impl(this)
  }

  /**
   * Deletes every row from all 22 entity tables but keeps the schema, so the DAOs and the open
   * helper stay usable afterwards. The validated schema declares no foreign keys, so the order of
   * the deletes has no effect on constraint checks.
   */
  override fun clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries. The
    // deletes and the VACUUM below block the caller until they finish.
    super.assertNotMainThread()
    // Obtained outside the try. If opening the database fails here, no transaction has begun and
    // the finally block, which would end one, does not run.
    val _db = openHelper.writableDatabase
    try {
      // Starts the transaction through the database object rather than through _db, so Room's own
      // bookkeeping sees it. All 22 deletes then commit together or roll back together.
      super.beginTransaction()
      // A DELETE without a WHERE clause removes every row. For AUTOINCREMENT tables SQLite keeps
      // the counter in sqlite_sequence, so new uids continue from the old high mark. For example,
      // if pulsate_logs last used uid 57, the next insert gets 58, not 1.
      _db.execSQL("DELETE FROM `pulsate_active_beacon`")
      _db.execSQL("DELETE FROM `pulsate_beacon`")
      _db.execSQL("DELETE FROM `pulsate_active_geofence`")
      _db.execSQL("DELETE FROM `pulsate_geofence`")
      _db.execSQL("DELETE FROM `pulsate_polygon_geofence`")
      _db.execSQL("DELETE FROM `pulsate_last_location`")
      _db.execSQL("DELETE FROM `pulsate_location_history`")
      _db.execSQL("DELETE FROM `pulsate_inbox`")
      _db.execSQL("DELETE FROM `pulsate_messages`")
      _db.execSQL("DELETE FROM `pulsate_logs`")
      _db.execSQL("DELETE FROM `pulsate_geofence_logs`")
      _db.execSQL("DELETE FROM `pulsate_beacon_logs`")
      _db.execSQL("DELETE FROM `pulsate_job_logs`")
      _db.execSQL("DELETE FROM `pulsate_blacklist`")
      _db.execSQL("DELETE FROM `pulsate_settings`")
      _db.execSQL("DELETE FROM `pulsate_feature_flags`")
      _db.execSQL("DELETE FROM `pulsate_current_user`")
      _db.execSQL("DELETE FROM `pulsate_user_action`")
      _db.execSQL("DELETE FROM `pulsate_user_data`")
      _db.execSQL("DELETE FROM `pulsate_user_update`")
      _db.execSQL("DELETE FROM `pulsate_screen_record`")
      _db.execSQL("DELETE FROM `pulsate_new_relic`")
      // Reached only when every delete succeeded. If any delete throws, endTransaction in the
      // finally block rolls all of them back, and the exception propagates once the finally block
      // has run.
      super.setTransactionSuccessful()
    } finally {
      // The transaction is ended first because SQLite refuses VACUUM inside an open transaction.
      // The checkpoint and VACUUM steps run on both the success path and the failure path.
      super.endTransaction()
      // Flush the write-ahead log, then reclaim space when no transaction is still open
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // Still true when clearAllTables was called inside an outer transaction, because
      // endTransaction above closed only the nested level. In that case VACUUM is skipped and the
      // file keeps its freed pages.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Builds the tracker over the 22 table names. Observers of a table, such as observable query
   * results, are notified only for names listed here, so a new entity table must be added to this
   * list.
   */
  override fun createInvalidationTracker(): InvalidationTracker {
    // Both maps are empty: no table in this schema has a full-text shadow table, and the schema
    // defines no database views.
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    // The first argument ties the tracker to this database, so it can set itself up on the
    // connection that onOpen hands it.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "pulsate_active_beacon",
        "pulsate_beacon", "pulsate_active_geofence", "pulsate_geofence", "pulsate_polygon_geofence",
        "pulsate_last_location", "pulsate_location_history", "pulsate_inbox", "pulsate_messages",
        "pulsate_logs", "pulsate_geofence_logs", "pulsate_beacon_logs", "pulsate_job_logs",
        "pulsate_blacklist", "pulsate_settings", "pulsate_feature_flags",
        "pulsate_current_user", "pulsate_user_action",
        "pulsate_user_data", "pulsate_user_update", "pulsate_screen_record", "pulsate_new_relic")
  }

  /**
   * Room calls this while initializing the database. The returned helper opens the file on demand,
   * and the delegate below runs on first creation, on every open and on a version upgrade.
   */
  override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The file is upgraded to schema version 14. The two strings after the delegate are the
    // identity hash and the legacy hash. The first is the same string that createAllTables writes
    // into room_master_table. On open, RoomOpenHelper compares the stored value with both strings
    // and rejects the file if neither matches.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(14) {
      // Runs on a brand-new file, and again after a destructive migration has dropped everything.
      // Each statement uses IF NOT EXISTS, so running it over tables that already exist leaves
      // them and their rows untouched.
      override fun createAllTables(db: SupportSQLiteDatabase) {
        // uid is a TEXT primary key, so rows are keyed by caller-supplied strings. A second row
        // with the same uid hits the primary-key constraint, and the DAO's conflict strategy
        // decides what happens next.
        db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_active_beacon` (`id1` TEXT NOT NULL, `id2` TEXT NOT NULL, `id3` TEXT NOT NULL, `event` TEXT NOT NULL, `uid` TEXT NOT NULL, `time_millis` INTEGER NOT NULL, PRIMARY KEY(`uid`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_beacon` (`uuid` TEXT NOT NULL, `major` TEXT NOT NULL, `minor` TEXT NOT NULL, `uid` TEXT NOT NULL, PRIMARY KEY(`uid`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_active_geofence` (`guid` TEXT NOT NULL, `transition` INTEGER NOT NULL, `time_millis` INTEGER NOT NULL, `uid` TEXT NOT NULL, PRIMARY KEY(`uid`))")
        // lat and lng are stored as TEXT here, while the location tables use REAL, so values from
        // this table reach Kotlin as strings. Changing that type in the entity changes the
        // expected column and needs a migration.
        db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_geofence` (`guid` TEXT NOT NULL, `lat` TEXT NOT NULL, `lng` TEXT NOT NULL, `name` TEXT NOT NULL, `radius` INTEGER NOT NULL, `type` TEXT NOT NULL, PRIMARY KEY(`guid`))")
        // AUTOINCREMENT makes uid a rowid alias that SQLite assigns when no value is given. The
        // explicit NOT NULL is why the validator expects notNull true for this uid but false for
        // the uid in pulsate_location_history.
        db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_polygon_geofence` (`polygonJSON` TEXT NOT NULL, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_last_location` (`latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `uid` TEXT NOT NULL, PRIMARY KEY(`uid`))")
        // Neither logDate nor uid carries NOT NULL, and both show up as notNull false in the
        // validator. This statement and the validator's expectations must change together.
        db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_location_history` (`latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `accuracy` REAL NOT NULL, `timeMillis` INTEGER NOT NULL, `logDate` TEXT, `uid` INTEGER PRIMARY KEY AUTOINCREMENT)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_inbox` (`alias` TEXT NOT NULL, `inboxJSON` TEXT NOT NULL, PRIMARY KEY(`alias`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_messages` (`guid` TEXT NOT NULL, `alias` TEXT NOT NULL, `messagesJSON` TEXT NOT NULL, PRIMARY KEY(`guid`))")
        // Same column layout as pulsate_job_logs, but the two are separate tables with separate
        // entities, so rows written to one never appear in the other.
        db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_logs` (`tag` TEXT NOT NULL, `message` TEXT NOT NULL, `time` INTEGER NOT NULL, `logDate` TEXT, `uid` INTEGER PRIMARY KEY AUTOINCREMENT)")
        // logUuid is a TEXT primary key rather than an AUTOINCREMENT uid, so every geofence log
        // row must arrive with its own key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_geofence_logs` (`geofenceGuid` TEXT NOT NULL, `geofenceName` TEXT NOT NULL, `geofenceEvent` INTEGER NOT NULL, `geofenceEventTime` INTEGER NOT NULL, `geofenceTriggeringLat` REAL NOT NULL, `geofenceTriggeringLng` REAL NOT NULL, `geofenceEventStatus` TEXT NOT NULL, `geofenceEventStatusMessage` TEXT NOT NULL, `geofenceEventDetails` TEXT NOT NULL, `logUuid` TEXT NOT NULL, PRIMARY KEY(`logUuid`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_beacon_logs` (`beaconUuid` TEXT NOT NULL, `beaconMajor` TEXT NOT NULL, `beaconMinor` TEXT NOT NULL, `beaconEvent` TEXT NOT NULL, `beaconEventTime` INTEGER NOT NULL, `beaconEventStatus` TEXT NOT NULL, `beaconEventStatusMessage` TEXT NOT NULL, `beaconEventDetails` TEXT NOT NULL, `logUuid` TEXT NOT NULL, PRIMARY KEY(`logUuid`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_job_logs` (`tag` TEXT NOT NULL, `message` TEXT NOT NULL, `time` INTEGER NOT NULL, `logDate` TEXT, `uid` INTEGER PRIMARY KEY AUTOINCREMENT)")
        // The single column is also the primary key, so the table holds each apiAccessToken at
        // most once.
        db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_blacklist` (`apiAccessToken` TEXT NOT NULL, PRIMARY KEY(`apiAccessToken`))")
        // shouldVacuumDB is the only column with a DEFAULT clause, and the validator mirrors it
        // with the default value "true". Every other column is NOT NULL with no default, so an
        // insert that leaves one of them out fails.
        db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_settings` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `guid` TEXT NOT NULL, `fcmToken` TEXT NOT NULL, `appId` TEXT NOT NULL, `apiKey` TEXT NOT NULL, `sessionStart` INTEGER NOT NULL, `lastSessionStartMillis` INTEGER NOT NULL, `inAppDuration` INTEGER NOT NULL, `isNewThreadBtnEnabled` INTEGER NOT NULL, `useInitialsForUserAvatar` INTEGER NOT NULL, `isInboxRightBtnEnabled` INTEGER NOT NULL, `isForegroundServiceEnabled` INTEGER NOT NULL, `shouldVacuumDB` INTEGER NOT NULL DEFAULT true, `isMicrofencingEnabled` INTEGER NOT NULL, `serverUrl` TEXT NOT NULL, `isFirstLocationPermissionAsk` INTEGER NOT NULL, `isTestMode` INTEGER NOT NULL)")
        // Has its own shouldVacuumDB column with the same DEFAULT clause. It is independent of the
        // column of the same name in pulsate_settings.
        db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_feature_flags` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `updateBadgesRealTime` INTEGER NOT NULL, `shouldVacuumDB` INTEGER NOT NULL DEFAULT true)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_current_user` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `alias` TEXT NOT NULL)")
        // occurredAtList is a single TEXT column, so whatever list the entity holds is stored as
        // one string.
        db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_user_action` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT, `guid` TEXT NOT NULL, `action` TEXT NOT NULL, `type` TEXT NOT NULL, `occurredAtList` TEXT NOT NULL)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_user_data` (`alias` TEXT NOT NULL, `firstName` TEXT NOT NULL, `lastName` TEXT NOT NULL, `email` TEXT NOT NULL, `phoneNumber` TEXT NOT NULL, `avatar` TEXT NOT NULL, `gender` TEXT NOT NULL, `age` TEXT NOT NULL, `privacy` INTEGER NOT NULL, `isAuthorized` INTEGER NOT NULL, `isLocationEnabled` INTEGER NOT NULL, `isGeofenceEnabled` INTEGER NOT NULL, `isBeaconEnabled` INTEGER NOT NULL, `sendLocationWithBeacons` INTEGER NOT NULL, `isInAppEnabled` INTEGER NOT NULL, `isPushEnabled` INTEGER NOT NULL, PRIMARY KEY(`alias`))")
        // key is the primary key, so each key has at most one row. The last column is spelled
        // occuredAt, and the validator checks that exact name.
        db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_user_update` (`key` TEXT NOT NULL, `type` TEXT NOT NULL, `value` TEXT NOT NULL, `valueType` TEXT NOT NULL, `occuredAt` INTEGER NOT NULL, PRIMARY KEY(`key`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_screen_record` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT NOT NULL, `startAt` INTEGER NOT NULL, `endAt` INTEGER NOT NULL, `timeSpent` REAL NOT NULL)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_new_relic` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT, `timeMilis` INTEGER NOT NULL, `date` TEXT NOT NULL, `newRelicLog` TEXT NOT NULL, `newRelicLogType` TEXT NOT NULL)")
        // Room's bookkeeping table sits outside the 22 entity tables. Neither clearAllTables nor
        // dropAllTables touches it, so the stored hash survives both.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on a fixed id keeps exactly one row, so re-running createAllTables
        // overwrites the hash instead of adding a second row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'df40042b021a88d2727ff6202ef64068')")
      }

      // Used when Room falls back to a destructive migration. All 22 tables are dropped and their
      // data is lost, then createAllTables runs to rebuild them empty.
      override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `pulsate_active_beacon`")
        db.execSQL("DROP TABLE IF EXISTS `pulsate_beacon`")
        db.execSQL("DROP TABLE IF EXISTS `pulsate_active_geofence`")
        db.execSQL("DROP TABLE IF EXISTS `pulsate_geofence`")
        db.execSQL("DROP TABLE IF EXISTS `pulsate_polygon_geofence`")
        db.execSQL("DROP TABLE IF EXISTS `pulsate_last_location`")
        db.execSQL("DROP TABLE IF EXISTS `pulsate_location_history`")
        db.execSQL("DROP TABLE IF EXISTS `pulsate_inbox`")
        db.execSQL("DROP TABLE IF EXISTS `pulsate_messages`")
        db.execSQL("DROP TABLE IF EXISTS `pulsate_logs`")
        db.execSQL("DROP TABLE IF EXISTS `pulsate_geofence_logs`")
        db.execSQL("DROP TABLE IF EXISTS `pulsate_beacon_logs`")
        db.execSQL("DROP TABLE IF EXISTS `pulsate_job_logs`")
        db.execSQL("DROP TABLE IF EXISTS `pulsate_blacklist`")
        db.execSQL("DROP TABLE IF EXISTS `pulsate_settings`")
        db.execSQL("DROP TABLE IF EXISTS `pulsate_feature_flags`")
        db.execSQL("DROP TABLE IF EXISTS `pulsate_current_user`")
        db.execSQL("DROP TABLE IF EXISTS `pulsate_user_action`")
        db.execSQL("DROP TABLE IF EXISTS `pulsate_user_data`")
        db.execSQL("DROP TABLE IF EXISTS `pulsate_user_update`")
        db.execSQL("DROP TABLE IF EXISTS `pulsate_screen_record`")
        db.execSQL("DROP TABLE IF EXISTS `pulsate_new_relic`")
        // mCallbacks holds the callbacks registered on the builder and may be null. After the
        // drops, each callback is told about the destructive migration, in list order.
        val _callbacks = mCallbacks
        if (_callbacks != null) {
          for (_i in _callbacks.indices) {
            _callbacks[_i].onDestructiveMigration(db)
          }
        }
      }

      // Runs on a fresh file after the tables exist. It only forwards to the builder callbacks, so
      // any rows they insert land in the new tables.
      override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks = mCallbacks
        if (_callbacks != null) {
          for (_i in _callbacks.indices) {
            _callbacks[_i].onCreate(db)
          }
        }
      }

      // Runs each time the file is opened, after RoomOpenHelper has checked the identity hash.
      override fun onOpen(db: SupportSQLiteDatabase) {
        // Stored first so the database object and its DAOs use this connection. The tracker setup
        // and the callbacks that follow depend on it being in place.
        mDatabase = db
        // Sets up the invalidation tracker on this connection before the callbacks run. Writes
        // made in a callback's onOpen are therefore already seen by the tracker.
        internalInitInvalidationTracker(db)
        val _callbacks = mCallbacks
        if (_callbacks != null) {
          for (_i in _callbacks.indices) {
            _callbacks[_i].onOpen(db)
          }
        }
      }

      // RoomOpenHelper calls this only when it has found a migration path, right before running
      // it. DatabaseMigrationHelper therefore works on the file while it is still at its old
      // version.
      override fun onPreMigrate(db: SupportSQLiteDatabase) {
        DatabaseMigrationHelper.migrate(db)
      }

      // Nothing is done after the migrations. By the time this runs, RoomOpenHelper has already
      // validated the schema.
      override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      // Compares each of the 22 tables, in order, with what its entity expects. It returns at the
      // first mismatch, with a message naming that table and its entity class, so later tables are
      // not checked. RoomOpenHelper turns a false result into an exception. Any difference left by
      // a migration in columns, types, nullability, key position or defaults therefore makes the
      // open fail.
      override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        // The capacity given to each column map equals that table's column count, here 6. It only
        // sizes the map, so a wrong number affects allocation and nothing else.
        val _columnsPulsateActiveBeacon: HashMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(6)
        // The Column arguments are the name, declared type, notNull, position in the primary key
        // (0 for none) and default value. id1 is NOT NULL and not part of the key, hence true, 0
        // and null.
        _columnsPulsateActiveBeacon.put("id1", TableInfo.Column("id1", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateActiveBeacon.put("id2", TableInfo.Column("id2", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateActiveBeacon.put("id3", TableInfo.Column("id3", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateActiveBeacon.put("event", TableInfo.Column("event", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // Position 1 marks uid as the first and only primary-key column, matching PRIMARY
        // KEY(`uid`) in the CREATE statement.
        _columnsPulsateActiveBeacon.put("uid", TableInfo.Column("uid", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateActiveBeacon.put("time_millis",
            TableInfo.Column("time_millis", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // Both sets are empty because the CREATE statements declare no foreign keys or indices,
        // and the same holds for every table below. Adding an index to an entity needs a migration
        // that creates it, or validation fails.
        val _foreignKeysPulsateActiveBeacon: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesPulsateActiveBeacon: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoPulsateActiveBeacon: TableInfo = TableInfo("pulsate_active_beacon",
            _columnsPulsateActiveBeacon, _foreignKeysPulsateActiveBeacon,
            _indicesPulsateActiveBeacon)
        // Reads the live table's columns, foreign keys and indices from the open file. A missing
        // table reads back with no columns and so never equals the expected info.
        val _existingPulsateActiveBeacon: TableInfo = TableInfo.read(db, "pulsate_active_beacon")
        // The comparison covers the table name, each column's type, nullability, key position and
        // default, and the foreign-key set. A renamed, retyped or extra column makes it false.
        if (!_infoPulsateActiveBeacon.equals(_existingPulsateActiveBeacon)) {
          // The message shows the expected table info and then the table info found, under the
          // table name and entity class. The resulting exception carries this text.
          return RoomOpenHelper.ValidationResult(false, """
              |pulsate_active_beacon(com.obvora.internal.data.room.beacon.models.PulsateActiveBeaconDBO).
              | Expected:
              |""".trimMargin() + _infoPulsateActiveBeacon + """
              |
              | Found:
              |""".trimMargin() + _existingPulsateActiveBeacon)
        }
        // Same check for pulsate_beacon: four TEXT columns, with uid as the primary key.
        val _columnsPulsateBeacon: HashMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(4)
        _columnsPulsateBeacon.put("uuid", TableInfo.Column("uuid", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateBeacon.put("major", TableInfo.Column("major", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateBeacon.put("minor", TableInfo.Column("minor", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateBeacon.put("uid", TableInfo.Column("uid", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPulsateBeacon: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesPulsateBeacon: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoPulsateBeacon: TableInfo = TableInfo("pulsate_beacon", _columnsPulsateBeacon,
            _foreignKeysPulsateBeacon, _indicesPulsateBeacon)
        val _existingPulsateBeacon: TableInfo = TableInfo.read(db, "pulsate_beacon")
        if (!_infoPulsateBeacon.equals(_existingPulsateBeacon)) {
          return RoomOpenHelper.ValidationResult(false, """
              |pulsate_beacon(com.obvora.internal.data.room.beacon.models.PulsateBeaconDBO).
              | Expected:
              |""".trimMargin() + _infoPulsateBeacon + """
              |
              | Found:
              |""".trimMargin() + _existingPulsateBeacon)
        }
        // pulsate_active_geofence has four columns. transition and time_millis are INTEGER, and
        // uid is the TEXT key.
        val _columnsPulsateActiveGeofence: HashMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(4)
        _columnsPulsateActiveGeofence.put("guid", TableInfo.Column("guid", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateActiveGeofence.put("transition",
            TableInfo.Column("transition", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateActiveGeofence.put("time_millis",
            TableInfo.Column("time_millis", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateActiveGeofence.put("uid", TableInfo.Column("uid", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPulsateActiveGeofence: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesPulsateActiveGeofence: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoPulsateActiveGeofence: TableInfo = TableInfo("pulsate_active_geofence",
            _columnsPulsateActiveGeofence, _foreignKeysPulsateActiveGeofence,
            _indicesPulsateActiveGeofence)
        val _existingPulsateActiveGeofence: TableInfo = TableInfo.read(db, "pulsate_active_geofence")
        if (!_infoPulsateActiveGeofence.equals(_existingPulsateActiveGeofence)) {
          return RoomOpenHelper.ValidationResult(false, """
              |pulsate_active_geofence(com.obvora.internal.data.room.geofence.models.PulsateActiveGeofenceDBO).
              | Expected:
              |""".trimMargin() + _infoPulsateActiveGeofence + """
              |
              | Found:
              |""".trimMargin() + _existingPulsateActiveGeofence)
        }
        val _columnsPulsateGeofence: HashMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(6)
        // Here guid, not uid, is the primary key at position 1. In pulsate_active_geofence, guid
        // is a plain column.
        _columnsPulsateGeofence.put("guid", TableInfo.Column("guid", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The expected type TEXT matches the CREATE statement. If the entity field became a
        // number, this would expect REAL or INTEGER, and files created earlier would fail
        // validation without a migration.
        _columnsPulsateGeofence.put("lat", TableInfo.Column("lat", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateGeofence.put("lng", TableInfo.Column("lng", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateGeofence.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateGeofence.put("radius", TableInfo.Column("radius", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateGeofence.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPulsateGeofence: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesPulsateGeofence: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoPulsateGeofence: TableInfo = TableInfo("pulsate_geofence", _columnsPulsateGeofence,
            _foreignKeysPulsateGeofence, _indicesPulsateGeofence)
        val _existingPulsateGeofence: TableInfo = TableInfo.read(db, "pulsate_geofence")
        if (!_infoPulsateGeofence.equals(_existingPulsateGeofence)) {
          return RoomOpenHelper.ValidationResult(false, """
              |pulsate_geofence(com.obvora.internal.data.room.geofence.models.PulsateGeofenceDBO).
              | Expected:
              |""".trimMargin() + _infoPulsateGeofence + """
              |
              | Found:
              |""".trimMargin() + _existingPulsateGeofence)
        }
        val _columnsPulsatePolygonGeofence: HashMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(2)
        _columnsPulsatePolygonGeofence.put("polygonJSON",
            TableInfo.Column("polygonJSON", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // notNull is true because the CREATE statement spells out NOT NULL on this AUTOINCREMENT
        // key.
        _columnsPulsatePolygonGeofence.put("uid", TableInfo.Column("uid", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPulsatePolygonGeofence: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesPulsatePolygonGeofence: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoPulsatePolygonGeofence: TableInfo = TableInfo("pulsate_polygon_geofence",
            _columnsPulsatePolygonGeofence, _foreignKeysPulsatePolygonGeofence,
            _indicesPulsatePolygonGeofence)
        val _existingPulsatePolygonGeofence: TableInfo = TableInfo.read(db,
            "pulsate_polygon_geofence")
        if (!_infoPulsatePolygonGeofence.equals(_existingPulsatePolygonGeofence)) {
          return RoomOpenHelper.ValidationResult(false, """
              |pulsate_polygon_geofence(com.obvora.internal.data.room.polygon.models.PulsatePolygonGeofenceDBO).
              | Expected:
              |""".trimMargin() + _infoPulsatePolygonGeofence + """
              |
              | Found:
              |""".trimMargin() + _existingPulsatePolygonGeofence)
        }
        val _columnsPulsateLastLocation: HashMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(3)
        // Coordinates here are REAL, unlike the TEXT lat and lng in pulsate_geofence.
        _columnsPulsateLastLocation.put("latitude", TableInfo.Column("latitude", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateLastLocation.put("longitude", TableInfo.Column("longitude", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateLastLocation.put("uid", TableInfo.Column("uid", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPulsateLastLocation: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesPulsateLastLocation: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoPulsateLastLocation: TableInfo = TableInfo("pulsate_last_location",
            _columnsPulsateLastLocation, _foreignKeysPulsateLastLocation,
            _indicesPulsateLastLocation)
        val _existingPulsateLastLocation: TableInfo = TableInfo.read(db, "pulsate_last_location")
        if (!_infoPulsateLastLocation.equals(_existingPulsateLastLocation)) {
          return RoomOpenHelper.ValidationResult(false, """
              |pulsate_last_location(com.obvora.internal.data.room.location.models.PulsateLastLocationDBO).
              | Expected:
              |""".trimMargin() + _infoPulsateLastLocation + """
              |
              | Found:
              |""".trimMargin() + _existingPulsateLastLocation)
        }
        // Six columns: four NOT NULL measurements, a nullable logDate and a nullable uid key.
        val _columnsPulsateLocationHistory: HashMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(6)
        _columnsPulsateLocationHistory.put("latitude", TableInfo.Column("latitude", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateLocationHistory.put("longitude", TableInfo.Column("longitude", "REAL", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateLocationHistory.put("accuracy", TableInfo.Column("accuracy", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateLocationHistory.put("timeMillis",
            TableInfo.Column("timeMillis", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateLocationHistory.put("logDate", TableInfo.Column("logDate", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // notNull false at position 1 reflects a key column declared without NOT NULL. Adding that
        // clause to the CREATE statement without changing this flag would make the comparison
        // fail.
        _columnsPulsateLocationHistory.put("uid", TableInfo.Column("uid", "INTEGER", false, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPulsateLocationHistory: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesPulsateLocationHistory: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoPulsateLocationHistory: TableInfo = TableInfo("pulsate_location_history",
            _columnsPulsateLocationHistory, _foreignKeysPulsateLocationHistory,
            _indicesPulsateLocationHistory)
        val _existingPulsateLocationHistory: TableInfo = TableInfo.read(db,
            "pulsate_location_history")
        if (!_infoPulsateLocationHistory.equals(_existingPulsateLocationHistory)) {
          return RoomOpenHelper.ValidationResult(false, """
              |pulsate_location_history(com.obvora.internal.data.room.location.models.PulsateLocationHistoryDBO).
              | Expected:
              |""".trimMargin() + _infoPulsateLocationHistory + """
              |
              | Found:
              |""".trimMargin() + _existingPulsateLocationHistory)
        }
        val _columnsPulsateInbox: HashMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(2)
        // alias is the TEXT primary key, so the table holds one inbox row per alias.
        _columnsPulsateInbox.put("alias", TableInfo.Column("alias", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateInbox.put("inboxJSON", TableInfo.Column("inboxJSON", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPulsateInbox: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesPulsateInbox: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoPulsateInbox: TableInfo = TableInfo("pulsate_inbox", _columnsPulsateInbox,
            _foreignKeysPulsateInbox, _indicesPulsateInbox)
        val _existingPulsateInbox: TableInfo = TableInfo.read(db, "pulsate_inbox")
        if (!_infoPulsateInbox.equals(_existingPulsateInbox)) {
          return RoomOpenHelper.ValidationResult(false, """
              |pulsate_inbox(com.obvora.internal.features.feed.feed.data.room.models.PulsateInboxDBO).
              | Expected:
              |""".trimMargin() + _infoPulsateInbox + """
              |
              | Found:
              |""".trimMargin() + _existingPulsateInbox)
        }
        val _columnsPulsateMessages: HashMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(3)
        // guid is the key and alias is an ordinary column, so many message rows can share one
        // alias.
        _columnsPulsateMessages.put("guid", TableInfo.Column("guid", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateMessages.put("alias", TableInfo.Column("alias", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateMessages.put("messagesJSON",
            TableInfo.Column("messagesJSON", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPulsateMessages: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesPulsateMessages: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoPulsateMessages: TableInfo = TableInfo("pulsate_messages",
            _columnsPulsateMessages, _foreignKeysPulsateMessages, _indicesPulsateMessages)
        val _existingPulsateMessages: TableInfo = TableInfo.read(db, "pulsate_messages")
        if (!_infoPulsateMessages.equals(_existingPulsateMessages)) {
          return RoomOpenHelper.ValidationResult(false, """
              |pulsate_messages(com.obvora.internal.features.feed.feed.data.room.models.PulsateMessagesDBO).
              | Expected:
              |""".trimMargin() + _infoPulsateMessages + """
              |
              | Found:
              |""".trimMargin() + _existingPulsateMessages)
        }
        // pulsate_logs has the same five columns as pulsate_job_logs: a nullable logDate and an
        // AUTOINCREMENT uid with notNull false.
        val _columnsPulsateLogs: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(5)
        _columnsPulsateLogs.put("tag", TableInfo.Column("tag", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateLogs.put("message", TableInfo.Column("message", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateLogs.put("time", TableInfo.Column("time", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateLogs.put("logDate", TableInfo.Column("logDate", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateLogs.put("uid", TableInfo.Column("uid", "INTEGER", false, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPulsateLogs: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesPulsateLogs: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoPulsateLogs: TableInfo = TableInfo("pulsate_logs", _columnsPulsateLogs,
            _foreignKeysPulsateLogs, _indicesPulsateLogs)
        val _existingPulsateLogs: TableInfo = TableInfo.read(db, "pulsate_logs")
        if (!_infoPulsateLogs.equals(_existingPulsateLogs)) {
          return RoomOpenHelper.ValidationResult(false, """
              |pulsate_logs(com.obvora.internal.data.room.logs.models.PulsateLogDBO).
              | Expected:
              |""".trimMargin() + _infoPulsateLogs + """
              |
              | Found:
              |""".trimMargin() + _existingPulsateLogs)
        }
        // Ten columns, and the capacity of 10 matches them.
        val _columnsPulsateGeofenceLogs: HashMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(10)
        _columnsPulsateGeofenceLogs.put("geofenceGuid",
            TableInfo.Column("geofenceGuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateGeofenceLogs.put("geofenceName",
            TableInfo.Column("geofenceName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateGeofenceLogs.put("geofenceEvent",
            TableInfo.Column("geofenceEvent", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateGeofenceLogs.put("geofenceEventTime",
            TableInfo.Column("geofenceEventTime", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateGeofenceLogs.put("geofenceTriggeringLat",
            TableInfo.Column("geofenceTriggeringLat", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateGeofenceLogs.put("geofenceTriggeringLng",
            TableInfo.Column("geofenceTriggeringLng", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateGeofenceLogs.put("geofenceEventStatus",
            TableInfo.Column("geofenceEventStatus", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateGeofenceLogs.put("geofenceEventStatusMessage",
            TableInfo.Column("geofenceEventStatusMessage", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateGeofenceLogs.put("geofenceEventDetails",
            TableInfo.Column("geofenceEventDetails", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // logUuid at position 1 is the only key column. geofenceGuid is a plain column, so one
        // geofence can have many log rows.
        _columnsPulsateGeofenceLogs.put("logUuid", TableInfo.Column("logUuid", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPulsateGeofenceLogs: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesPulsateGeofenceLogs: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoPulsateGeofenceLogs: TableInfo = TableInfo("pulsate_geofence_logs",
            _columnsPulsateGeofenceLogs, _foreignKeysPulsateGeofenceLogs,
            _indicesPulsateGeofenceLogs)
        val _existingPulsateGeofenceLogs: TableInfo = TableInfo.read(db, "pulsate_geofence_logs")
        if (!_infoPulsateGeofenceLogs.equals(_existingPulsateGeofenceLogs)) {
          return RoomOpenHelper.ValidationResult(false, """
              |pulsate_geofence_logs(com.obvora.internal.data.room.logs.models.PulsateGeofenceLogDBO).
              | Expected:
              |""".trimMargin() + _infoPulsateGeofenceLogs + """
              |
              | Found:
              |""".trimMargin() + _existingPulsateGeofenceLogs)
        }
        // Nine columns. beaconEvent is TEXT here, whereas geofenceEvent in the previous table is
        // INTEGER.
        val _columnsPulsateBeaconLogs: HashMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(9)
        _columnsPulsateBeaconLogs.put("beaconUuid", TableInfo.Column("beaconUuid", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateBeaconLogs.put("beaconMajor", TableInfo.Column("beaconMajor", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateBeaconLogs.put("beaconMinor", TableInfo.Column("beaconMinor", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateBeaconLogs.put("beaconEvent", TableInfo.Column("beaconEvent", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateBeaconLogs.put("beaconEventTime",
            TableInfo.Column("beaconEventTime", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateBeaconLogs.put("beaconEventStatus",
            TableInfo.Column("beaconEventStatus", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateBeaconLogs.put("beaconEventStatusMessage",
            TableInfo.Column("beaconEventStatusMessage", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateBeaconLogs.put("beaconEventDetails",
            TableInfo.Column("beaconEventDetails", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateBeaconLogs.put("logUuid", TableInfo.Column("logUuid", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPulsateBeaconLogs: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesPulsateBeaconLogs: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoPulsateBeaconLogs: TableInfo = TableInfo("pulsate_beacon_logs",
            _columnsPulsateBeaconLogs, _foreignKeysPulsateBeaconLogs, _indicesPulsateBeaconLogs)
        val _existingPulsateBeaconLogs: TableInfo = TableInfo.read(db, "pulsate_beacon_logs")
        if (!_infoPulsateBeaconLogs.equals(_existingPulsateBeaconLogs)) {
          return RoomOpenHelper.ValidationResult(false, """
              |pulsate_beacon_logs(com.obvora.internal.data.room.logs.models.PulsateBeaconLogDBO).
              | Expected:
              |""".trimMargin() + _infoPulsateBeaconLogs + """
              |
              | Found:
              |""".trimMargin() + _existingPulsateBeaconLogs)
        }
        // The layout is identical to pulsate_logs, but it is checked separately against its own
        // entity class.
        val _columnsPulsateJobLogs: HashMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(5)
        _columnsPulsateJobLogs.put("tag", TableInfo.Column("tag", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateJobLogs.put("message", TableInfo.Column("message", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateJobLogs.put("time", TableInfo.Column("time", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateJobLogs.put("logDate", TableInfo.Column("logDate", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateJobLogs.put("uid", TableInfo.Column("uid", "INTEGER", false, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPulsateJobLogs: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesPulsateJobLogs: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoPulsateJobLogs: TableInfo = TableInfo("pulsate_job_logs", _columnsPulsateJobLogs,
            _foreignKeysPulsateJobLogs, _indicesPulsateJobLogs)
        val _existingPulsateJobLogs: TableInfo = TableInfo.read(db, "pulsate_job_logs")
        if (!_infoPulsateJobLogs.equals(_existingPulsateJobLogs)) {
          return RoomOpenHelper.ValidationResult(false, """
              |pulsate_job_logs(com.obvora.internal.data.room.logs.models.PulsateJobLogDBO).
              | Expected:
              |""".trimMargin() + _infoPulsateJobLogs + """
              |
              | Found:
              |""".trimMargin() + _existingPulsateJobLogs)
        }
        // One column, which is also the primary key.
        val _columnsPulsateBlacklist: HashMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(1)
        _columnsPulsateBlacklist.put("apiAccessToken",
            TableInfo.Column("apiAccessToken", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPulsateBlacklist: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesPulsateBlacklist: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoPulsateBlacklist: TableInfo = TableInfo("pulsate_blacklist",
            _columnsPulsateBlacklist, _foreignKeysPulsateBlacklist, _indicesPulsateBlacklist)
        val _existingPulsateBlacklist: TableInfo = TableInfo.read(db, "pulsate_blacklist")
        if (!_infoPulsateBlacklist.equals(_existingPulsateBlacklist)) {
          return RoomOpenHelper.ValidationResult(false, """
              |pulsate_blacklist(com.obvora.internal.data.room.settings.models.PulsateBlacklistDBO).
              | Expected:
              |""".trimMargin() + _infoPulsateBlacklist + """
              |
              | Found:
              |""".trimMargin() + _existingPulsateBlacklist)
        }
        // Seventeen columns, the most of any table, with uid as the key at position 1.
        val _columnsPulsateSettings: HashMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(17)
        _columnsPulsateSettings.put("uid", TableInfo.Column("uid", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateSettings.put("guid", TableInfo.Column("guid", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateSettings.put("fcmToken", TableInfo.Column("fcmToken", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateSettings.put("appId", TableInfo.Column("appId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateSettings.put("apiKey", TableInfo.Column("apiKey", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateSettings.put("sessionStart", TableInfo.Column("sessionStart", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateSettings.put("lastSessionStartMillis",
            TableInfo.Column("lastSessionStartMillis", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateSettings.put("inAppDuration",
            TableInfo.Column("inAppDuration", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateSettings.put("isNewThreadBtnEnabled",
            TableInfo.Column("isNewThreadBtnEnabled", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateSettings.put("useInitialsForUserAvatar",
            TableInfo.Column("useInitialsForUserAvatar", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateSettings.put("isInboxRightBtnEnabled",
            TableInfo.Column("isInboxRightBtnEnabled", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateSettings.put("isForegroundServiceEnabled",
            TableInfo.Column("isForegroundServiceEnabled", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The default value "true" must equal the text of the DEFAULT clause in the CREATE
        // statement. A different spelling there shows up as a default mismatch.
        _columnsPulsateSettings.put("shouldVacuumDB",
            TableInfo.Column("shouldVacuumDB", "INTEGER", true, 0, "true",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateSettings.put("isMicrofencingEnabled",
            TableInfo.Column("isMicrofencingEnabled", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateSettings.put("serverUrl", TableInfo.Column("serverUrl", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateSettings.put("isFirstLocationPermissionAsk",
            TableInfo.Column("isFirstLocationPermissionAsk", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateSettings.put("isTestMode", TableInfo.Column("isTestMode", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPulsateSettings: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesPulsateSettings: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoPulsateSettings: TableInfo = TableInfo("pulsate_settings", _columnsPulsateSettings,
            _foreignKeysPulsateSettings, _indicesPulsateSettings)
        val _existingPulsateSettings: TableInfo = TableInfo.read(db, "pulsate_settings")
        if (!_infoPulsateSettings.equals(_existingPulsateSettings)) {
          return RoomOpenHelper.ValidationResult(false, """
              |pulsate_settings(com.obvora.internal.data.room.settings.models.PulsateSettingsDBO).
              | Expected:
              |""".trimMargin() + _infoPulsateSettings + """
              |
              | Found:
              |""".trimMargin() + _existingPulsateSettings)
        }
        // Three columns: an AUTOINCREMENT uid declared NOT NULL, and two flag columns.
        val _columnsPulsateFeatureFlags: HashMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(3)
        _columnsPulsateFeatureFlags.put("uid", TableInfo.Column("uid", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateFeatureFlags.put("updateBadgesRealTime",
            TableInfo.Column("updateBadgesRealTime", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // Repeats the shouldVacuumDB default from pulsate_settings. The expectation here and the
        // CREATE clause for this table must be kept in step the same way.
        _columnsPulsateFeatureFlags.put("shouldVacuumDB",
            TableInfo.Column("shouldVacuumDB", "INTEGER", true, 0, "true",
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPulsateFeatureFlags: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesPulsateFeatureFlags: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoPulsateFeatureFlags: TableInfo = TableInfo("pulsate_feature_flags",
            _columnsPulsateFeatureFlags, _foreignKeysPulsateFeatureFlags,
            _indicesPulsateFeatureFlags)
        val _existingPulsateFeatureFlags: TableInfo = TableInfo.read(db, "pulsate_feature_flags")
        if (!_infoPulsateFeatureFlags.equals(_existingPulsateFeatureFlags)) {
          return RoomOpenHelper.ValidationResult(false, """
              |pulsate_feature_flags(com.obvora.internal.data.room.settings.models.PulsateFeatureFlagsDBO).
              | Expected:
              |""".trimMargin() + _infoPulsateFeatureFlags + """
              |
              | Found:
              |""".trimMargin() + _existingPulsateFeatureFlags)
        }
        // uid is NOT NULL in the CREATE statement, so notNull is true here. The uid of
        // pulsate_user_action, in contrast, is nullable.
        val _columnsPulsateCurrentUser: HashMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(2)
        _columnsPulsateCurrentUser.put("uid", TableInfo.Column("uid", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateCurrentUser.put("alias", TableInfo.Column("alias", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPulsateCurrentUser: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesPulsateCurrentUser: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoPulsateCurrentUser: TableInfo = TableInfo("pulsate_current_user",
            _columnsPulsateCurrentUser, _foreignKeysPulsateCurrentUser,
            _indicesPulsateCurrentUser)
        val _existingPulsateCurrentUser: TableInfo = TableInfo.read(db, "pulsate_current_user")
        if (!_infoPulsateCurrentUser.equals(_existingPulsateCurrentUser)) {
          return RoomOpenHelper.ValidationResult(false, """
              |pulsate_current_user(com.obvora.internal.data.room.user.models.PulsateCurrentUserDBO).
              | Expected:
              |""".trimMargin() + _infoPulsateCurrentUser + """
              |
              | Found:
              |""".trimMargin() + _existingPulsateCurrentUser)
        }
        // uid is nullable at key position 1, matching the CREATE clause that has no NOT NULL.
        val _columnsPulsateUserAction: HashMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(5)
        _columnsPulsateUserAction.put("uid", TableInfo.Column("uid", "INTEGER", false, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateUserAction.put("guid", TableInfo.Column("guid", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateUserAction.put("action", TableInfo.Column("action", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateUserAction.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateUserAction.put("occurredAtList",
            TableInfo.Column("occurredAtList", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPulsateUserAction: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesPulsateUserAction: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoPulsateUserAction: TableInfo = TableInfo("pulsate_user_action",
            _columnsPulsateUserAction, _foreignKeysPulsateUserAction, _indicesPulsateUserAction)
        val _existingPulsateUserAction: TableInfo = TableInfo.read(db, "pulsate_user_action")
        if (!_infoPulsateUserAction.equals(_existingPulsateUserAction)) {
          return RoomOpenHelper.ValidationResult(false, """
              |pulsate_user_action(com.obvora.internal.data.room.user.models.PulsateUserActionDBO).
              | Expected:
              |""".trimMargin() + _infoPulsateUserAction + """
              |
              | Found:
              |""".trimMargin() + _existingPulsateUserAction)
        }
        // Sixteen columns keyed by alias, and every one of them is NOT NULL.
        val _columnsPulsateUserData: HashMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(16)
        _columnsPulsateUserData.put("alias", TableInfo.Column("alias", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateUserData.put("firstName", TableInfo.Column("firstName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateUserData.put("lastName", TableInfo.Column("lastName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateUserData.put("email", TableInfo.Column("email", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateUserData.put("phoneNumber", TableInfo.Column("phoneNumber", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateUserData.put("avatar", TableInfo.Column("avatar", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateUserData.put("gender", TableInfo.Column("gender", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateUserData.put("age", TableInfo.Column("age", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateUserData.put("privacy", TableInfo.Column("privacy", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateUserData.put("isAuthorized", TableInfo.Column("isAuthorized", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateUserData.put("isLocationEnabled",
            TableInfo.Column("isLocationEnabled", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateUserData.put("isGeofenceEnabled",
            TableInfo.Column("isGeofenceEnabled", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateUserData.put("isBeaconEnabled",
            TableInfo.Column("isBeaconEnabled", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateUserData.put("sendLocationWithBeacons",
            TableInfo.Column("sendLocationWithBeacons", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateUserData.put("isInAppEnabled",
            TableInfo.Column("isInAppEnabled", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateUserData.put("isPushEnabled",
            TableInfo.Column("isPushEnabled", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPulsateUserData: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesPulsateUserData: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoPulsateUserData: TableInfo = TableInfo("pulsate_user_data", _columnsPulsateUserData,
            _foreignKeysPulsateUserData, _indicesPulsateUserData)
        val _existingPulsateUserData: TableInfo = TableInfo.read(db, "pulsate_user_data")
        if (!_infoPulsateUserData.equals(_existingPulsateUserData)) {
          return RoomOpenHelper.ValidationResult(false, """
              |pulsate_user_data(com.obvora.internal.data.room.user.models.PulsateUserDataDBO).
              | Expected:
              |""".trimMargin() + _infoPulsateUserData + """
              |
              | Found:
              |""".trimMargin() + _existingPulsateUserData)
        }
        val _columnsPulsateUserUpdate: HashMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(5)
        // key is the TEXT primary key, and the last column is checked under the spelling
        // occuredAt.
        _columnsPulsateUserUpdate.put("key", TableInfo.Column("key", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateUserUpdate.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateUserUpdate.put("value", TableInfo.Column("value", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateUserUpdate.put("valueType", TableInfo.Column("valueType", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateUserUpdate.put("occuredAt", TableInfo.Column("occuredAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPulsateUserUpdate: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesPulsateUserUpdate: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoPulsateUserUpdate: TableInfo = TableInfo("pulsate_user_update",
            _columnsPulsateUserUpdate, _foreignKeysPulsateUserUpdate, _indicesPulsateUserUpdate)
        val _existingPulsateUserUpdate: TableInfo = TableInfo.read(db, "pulsate_user_update")
        if (!_infoPulsateUserUpdate.equals(_existingPulsateUserUpdate)) {
          return RoomOpenHelper.ValidationResult(false, """
              |pulsate_user_update(com.obvora.internal.data.room.user.models.PulsateUserUpdateDBO).
              | Expected:
              |""".trimMargin() + _infoPulsateUserUpdate + """
              |
              | Found:
              |""".trimMargin() + _existingPulsateUserUpdate)
        }
        // timeSpent is REAL, while startAt and endAt are INTEGER.
        val _columnsPulsateScreenRecord: HashMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(5)
        _columnsPulsateScreenRecord.put("uid", TableInfo.Column("uid", "INTEGER", false, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateScreenRecord.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateScreenRecord.put("startAt", TableInfo.Column("startAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateScreenRecord.put("endAt", TableInfo.Column("endAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateScreenRecord.put("timeSpent", TableInfo.Column("timeSpent", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPulsateScreenRecord: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesPulsateScreenRecord: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoPulsateScreenRecord: TableInfo = TableInfo("pulsate_screen_record",
            _columnsPulsateScreenRecord, _foreignKeysPulsateScreenRecord,
            _indicesPulsateScreenRecord)
        val _existingPulsateScreenRecord: TableInfo = TableInfo.read(db, "pulsate_screen_record")
        if (!_infoPulsateScreenRecord.equals(_existingPulsateScreenRecord)) {
          return RoomOpenHelper.ValidationResult(false, """
              |pulsate_screen_record(com.obvora.internal.features.analytics.data.room.models.PulsateScreenRecordDBO).
              | Expected:
              |""".trimMargin() + _infoPulsateScreenRecord + """
              |
              | Found:
              |""".trimMargin() + _existingPulsateScreenRecord)
        }
        // timeMilis is checked under that exact spelling, matching the CREATE statement.
        val _columnsPulsateNewRelic: HashMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(5)
        _columnsPulsateNewRelic.put("uid", TableInfo.Column("uid", "INTEGER", false, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateNewRelic.put("timeMilis", TableInfo.Column("timeMilis", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateNewRelic.put("date", TableInfo.Column("date", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateNewRelic.put("newRelicLog", TableInfo.Column("newRelicLog", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPulsateNewRelic.put("newRelicLogType", TableInfo.Column("newRelicLogType", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPulsateNewRelic: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesPulsateNewRelic: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoPulsateNewRelic: TableInfo = TableInfo("pulsate_new_relic",
            _columnsPulsateNewRelic, _foreignKeysPulsateNewRelic, _indicesPulsateNewRelic)
        val _existingPulsateNewRelic: TableInfo = TableInfo.read(db, "pulsate_new_relic")
        if (!_infoPulsateNewRelic.equals(_existingPulsateNewRelic)) {
          return RoomOpenHelper.ValidationResult(false, """
              |pulsate_new_relic(com.obvora.internal.features.newrelic.data.room.models.PulsateNewRelicDBO).
              | Expected:
              |""".trimMargin() + _infoPulsateNewRelic + """
              |
              | Found:
              |""".trimMargin() + _existingPulsateNewRelic)
        }
        // Reached only when all 22 tables matched. The null means there is no error message.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "df40042b021a88d2727ff6202ef64068", "5696fb01fa1bbdc6ebfcd1055a27e097")
    // The file name comes from the builder configuration. With a null name, the platform helper
    // opens an in-memory database.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name)
        .callback(_openCallback).build()
    // The factory is whichever one the builder was given, so the actual SQLite implementation is
    // chosen outside this class. The callback built above is attached to the helper it creates.
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  /**
   * Returns six auto-migrations that step the schema one version at a time from 8 to 14, and Room
   * adds them to its migration container. For example, a file at version 10 runs 10→11, 11→12,
   * 12→13 and 13→14, in that order.
   */
  override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf<Migration>()
    // No step here starts below 8. A file older than version 8 finds no path in this list and must
    // rely on a manual migration or a destructive fallback.
    _autoMigrations.add(PulsateAppDatabase_AutoMigration_8_9_Impl())
    _autoMigrations.add(PulsateAppDatabase_AutoMigration_9_10_Impl())
    _autoMigrations.add(PulsateAppDatabase_AutoMigration_10_11_Impl())
    _autoMigrations.add(PulsateAppDatabase_AutoMigration_11_12_Impl())
    _autoMigrations.add(PulsateAppDatabase_AutoMigration_12_13_Impl())
    // The last step ends at 14, the version passed to the delegate. A new schema version needs a
    // new step here or a manual migration.
    _autoMigrations.add(PulsateAppDatabase_AutoMigration_13_14_Impl())
    return _autoMigrations
  }

  /**
   * Maps each DAO interface to the converter classes its implementation asks for. Room checks at
   * initialization that every listed converter was supplied to the builder.
   */
  override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>,
        List<Class<*>>>()
    // There is one entry per DAO, fourteen in all. The order differs from the fields, which does
    // not matter in a map.
    _typeConvertersMap.put(PulsateInboxDao::class.java, PulsateInboxDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PulsateBeaconDao::class.java,
        PulsateBeaconDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PulsateGeofenceDao::class.java,
        PulsateGeofenceDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PulsatePolygonDao::class.java,
        PulsatePolygonDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PulsateLocationDao::class.java,
        PulsateLocationDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PulsateSettingsDao::class.java,
        PulsateSettingsDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PulsateUserDao::class.java, PulsateUserDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PulsateLogsDao::class.java, PulsateLogsDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PulsateGeofenceLogsDao::class.java,
        PulsateGeofenceLogsDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PulsateBeaconLogsDao::class.java,
        PulsateBeaconLogsDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PulsateJobLogsDao::class.java,
        PulsateJobLogsDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PulsateAnalyticsDao::class.java,
        PulsateAnalyticsDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PulsateNewRelicDao::class.java,
        PulsateNewRelicDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PulsateFeedDao::class.java, PulsateFeedDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Returns an empty set, meaning none of the auto-migrations needs a spec class. This matches
   * their no-argument construction in getAutoMigrations.
   */
  override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns the cached instance, creating it on the first call, so repeated calls return the same
   * object.
   */
  override fun pulsateBeaconDao(): PulsateBeaconDao = _pulsateBeaconDao.value

  override fun pulsateGeofenceDao(): PulsateGeofenceDao = _pulsateGeofenceDao.value

  override fun pulsatePolygonDao(): PulsatePolygonDao = _pulsatePolygonDao.value

  override fun pulsateInboxDao(): PulsateInboxDao = _pulsateInboxDao.value

  override fun pulsateLocationDao(): PulsateLocationDao = _pulsateLocationDao.value

  override fun pulsateSettingsDao(): PulsateSettingsDao = _pulsateSettingsDao.value

  override fun pulsateLogsDao(): PulsateLogsDao = _pulsateLogsDao.value

  override fun pulsateUserDao(): PulsateUserDao = _pulsateUserDao.value

  override fun pulsateGeofenceLogsDao(): PulsateGeofenceLogsDao = _pulsateGeofenceLogsDao.value

  override fun pulsateBeaconLogsDao(): PulsateBeaconLogsDao = _pulsateBeaconLogsDao.value

  override fun pulsateJobLogsDao(): PulsateJobLogsDao = _pulsateJobLogsDao.value

  override fun pulsateAnalyticsDao(): PulsateAnalyticsDao = _pulsateAnalyticsDao.value

  override fun pulsateNewRelicDao(): PulsateNewRelicDao = _pulsateNewRelicDao.value

  /**
   * This is the last accessor, and like the others it builds at most one instance per database
   * object.
   */
  override fun pulsateFeedDao(): PulsateFeedDao = _pulsateFeedDao.value
}
