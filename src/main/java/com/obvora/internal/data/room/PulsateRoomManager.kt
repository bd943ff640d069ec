/*
 * Routes storage calls either directly to a DAO of PulsateAppDatabase (settings, analytics, the
 * current user) or to one of five repositories that own beacons, geofences, locations, the inbox
 * and logs. Three calling styles sit side by side. Some methods return a Single or Completable
 * that the caller must subscribe to. Others are suspend functions for coroutine callers. The rest
 * are fire-and-forget: they subscribe on the io scheduler themselves and send any error to
 * PulsateProvider.log. Inbox and message calls run getCurrentAlias first and pass the alias to the
 * repository, so they depend on a stored user row. Log reads turn the repository's Flowables into
 * one-shot Singles.
 */
package com.obvora.internal.data.room

import android.location.Location
import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.model.location.PulsateBeacon
import com.obvora.internal.data.model.location.PulsateGeofence
import com.obvora.internal.data.room.beacon.PulsateBeaconRepo
import com.obvora.internal.data.room.beacon.models.PulsateBeaconDBO
import com.obvora.internal.data.room.geofence.PulsateGeofenceRepo
import com.obvora.internal.data.room.geofence.models.PulsateGeofenceDBO
import com.obvora.internal.data.room.inbox.PulsateInboxRepo
import com.obvora.internal.data.room.location.PulsateLocationRepo
import com.obvora.internal.data.room.location.models.PulsateLastLocationDBO
import com.obvora.internal.data.room.location.models.PulsateLocationHistoryDBO
import com.obvora.internal.data.room.logs.PulsateLogsRepo
import com.obvora.internal.data.room.logs.models.PulsateBeaconLogDBO
import com.obvora.internal.data.room.logs.models.PulsateGeofenceLogDBO
import com.obvora.internal.data.room.logs.models.PulsateLogDBO
import com.obvora.internal.data.room.settings.models.PulsateBlacklistDBO
import com.obvora.internal.data.room.settings.models.PulsateFeatureFlagsDBO
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.features.analytics.data.room.models.PulsateScreenRecordDBO
import com.obvora.internal.features.feed.feed.data.room.models.PulsateMessagesDBO
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.altbeacon.beacon.Beacon

/**
 * The SDK's single entry to its database: hands each call to the repository or DAO that owns the
 * table. Inbox and message rows belong to the signed-in user, whose alias is read first.
 */
class PulsateRoomManager internal constructor(
    private val mPulsateAppDatabase: PulsateAppDatabase,
    private val mPulsateBeaconRepo: PulsateBeaconRepo,
    private val mPulsateGeofenceRepo: PulsateGeofenceRepo,
    private val mPulsateLocationRepo: PulsateLocationRepo,
    private val mPulsateInboxRepo: PulsateInboxRepo,
    private val mPulsateLogsRepo: PulsateLogsRepo
) {

    /**
     * Reads the stored user and keeps only its alias. subscribeOn(io) subscribes to the lookup on
     * a background thread. Every inbox method starts here, so an error from getCurrentUser stops
     * the chain before any inbox call is made.
     */
    private fun getCurrentAlias(): Single<String> {
        return mPulsateAppDatabase.pulsateUserDao().getCurrentUser()
            .map { it.alias }
            .subscribeOn(Schedulers.io())
    }

    //region SETTINGS
    fun getPulsateSettings(): Single<PulsateSettingsDBO> {
        // No scheduler is set here, unlike getCurrentAlias, so the subscriber decides which thread
        // the read runs on unless the DAO sets one.
        return mPulsateAppDatabase.pulsateSettingsDao().getPulsateSettings()
    }

    /**
     * The nullable result comes straight from the DAO, so callers must handle null.
     */
    suspend fun getPulsateFeatureFlags(): PulsateFeatureFlagsDBO? {
        return mPulsateAppDatabase.pulsateSettingsDao().getPulsateFeatureFlags()
    }

    suspend fun insertFeatureFlags(pulsateFeatureFlagsDBO: PulsateFeatureFlagsDBO) {
        mPulsateAppDatabase.pulsateSettingsDao().insertFeatureFlags(pulsateFeatureFlagsDBO)
    }

    /**
     * Fire-and-forget: this returns before the row is written, so an isAccessTokenBlacklisted call
     * made right after may not see the token yet. Errors are only logged.
     */
    fun insertBlacklist(apiAccessToken: String) {
        Completable.fromAction { mPulsateAppDatabase.pulsateSettingsDao().insertBlacklist(PulsateBlacklistDBO(apiAccessToken)) }
            .subscribeOn(Schedulers.io())
            .subscribe({}, { e -> PulsateProvider.log(null, e) })
    }

    /**
     * Same background pattern as insertBlacklist, so a read made right after may still see the
     * token.
     */
    fun deleteBlacklist(apiAccessToken: String) {
        Completable.fromAction { mPulsateAppDatabase.pulsateSettingsDao().deleteBlacklist(apiAccessToken) }
            .subscribeOn(Schedulers.io())
            .subscribe({}, { e -> PulsateProvider.log(null, e) })
    }

    /**
     * Reads on the calling thread, which must not be the main thread.
     */
    fun isAccessTokenBlacklisted(apiAccessToken: String): Boolean {
        // The plain Boolean return means the caller waits for the query to finish.
        return mPulsateAppDatabase.pulsateSettingsDao().isAccessTokenBlacklisted(apiAccessToken)
    }

    /**
     * Rebuilds the database file to give back the space freed by deleted rows.
     */
    suspend fun vacuum() {
        // withContext(IO) keeps the rebuild off the caller's dispatcher, and the call resumes only
        // once VACUUM has finished.
        withContext(Dispatchers.IO) {
            // Runs through the open helper's writable database rather than a DAO. SQLite refuses
            // VACUUM inside an open transaction, so this must not be called within one.
            mPulsateAppDatabase.openHelper.writableDatabase.execSQL("VACUUM")
        }
    }
    //endregion

    //region BEACONS
    fun getBeaconList(): Single<List<PulsateBeaconDBO>> {
        // Beacon calls pass straight through to PulsateBeaconRepo; no scheduler or error handling
        // is added here.
        return mPulsateBeaconRepo.getBeaconList()
    }

    fun insertBeacons(beacons: List<PulsateBeacon>): Completable {
        return mPulsateBeaconRepo.insertBeacons(beacons)
    }

    /**
     * Returns nothing, so the caller gets no signal of when or whether the record was stored.
     */
    fun insertActiveBeacon(beacon: Beacon, event: String) {
        mPulsateBeaconRepo.insertActiveBeacon(beacon, event)
    }

    fun isActiveBeacon(
        pulsateBeaconLogDBO: PulsateBeaconLogDBO,
        id1: String,
        id2: String,
        id3: String,
        event: String
    ): Single<Boolean> {
        return mPulsateBeaconRepo.isActiveBeacon(pulsateBeaconLogDBO, id1, id2, id3, event)
    }

    fun isValidBeacon(id1: String, id2: String, id3: String): Single<Boolean> {
        return mPulsateBeaconRepo.isValidBeacon(id1, id2, id3)
    }
    //endregion

    //region GEOFENCES
    fun getGeofenceList(): Single<List<PulsateGeofenceDBO>> {
        // Geofence calls likewise pass straight through to PulsateGeofenceRepo.
        return mPulsateGeofenceRepo.getGeofenceList()
    }

    fun getGeofenceWithGuid(geofenceGuid: String): Single<PulsateGeofenceDBO> {
        return mPulsateGeofenceRepo.getGeofenceWithGuid(geofenceGuid)
    }

    fun insertGeofences(geofences: List<PulsateGeofence>): Completable {
        return mPulsateGeofenceRepo.insertGeofences(geofences)
    }

    /**
     * Like insertActiveBeacon, this gives the caller no completion signal.
     */
    fun insertActiveGeofence(guid: String, transition: Int) {
        mPulsateGeofenceRepo.insertActiveGeofence(guid, transition)
    }

    fun isActiveGeofence(
        pulsateGeofenceLogDBO: PulsateGeofenceLogDBO,
        guid: String,
        transition: Int
    ): Single<Boolean> {
        return mPulsateGeofenceRepo.isActiveGeofence(pulsateGeofenceLogDBO, guid, transition)
    }
    //endregion

    //region LOCATION
    fun getLastLocation(): Single<PulsateLastLocationDBO> {
        // Location calls pass through to PulsateLocationRepo, and the inserts hand over an android
        // Location as is.
        return mPulsateLocationRepo.getLastLocation()
    }

    fun insertLastLocation(location: Location) {
        mPulsateLocationRepo.insertLastLocation(location)
    }

    fun getLocationHistory(): Single<List<PulsateLocationHistoryDBO>> {
        return mPulsateLocationRepo.getLocationHistory()
    }

    fun insertLocationHistory(location: Location) {
        mPulsateLocationRepo.insertLocationHistory(location)
    }

    suspend fun deleteLocationHistory() {
        mPulsateLocationRepo.deleteLocationHistory()
    }
    //endregion

    //region INBOX
    /**
     * Stores [inbox] as the signed-in user's cached inbox. Runs in the background; with nobody
     * signed in nothing is stored.
     */
    fun insertInbox(inbox: String) {
        // The insert runs in the success callback, only after an alias arrives. A failed lookup is
        // logged instead of thrown. The returned Disposable is dropped, so the write cannot be
        // cancelled.
        getCurrentAlias().subscribe(
            { alias -> mPulsateInboxRepo.insertInbox(alias, inbox) },
            { e -> PulsateProvider.log(null, e) }
        )
    }

    /**
     * Caches a message payload under guid for the current user. Like insertInbox, it stores
     * nothing when the alias lookup fails.
     */
    fun insertMessages(guid: String, messages: String) {
        getCurrentAlias().subscribe(
            { alias -> mPulsateInboxRepo.insertMessages(guid, alias, messages) },
            { e -> PulsateProvider.log(null, e) }
        )
    }

    fun getMessages(guid: String): Single<PulsateMessagesDBO> {
        // flatMap orders the steps: the alias first, then the lookup by guid and alias. The Single
        // fails if either step fails.
        return getCurrentAlias().flatMap { alias -> mPulsateInboxRepo.getMessages(guid, alias) }
    }
    //endregion

    //region ANALYTICS
    suspend fun getAllScreenRecords(): List<PulsateScreenRecordDBO> {
        // Analytics calls go straight to the DAO as suspend functions, with no dispatcher switch
        // here, unlike vacuum.
        return mPulsateAppDatabase.pulsateAnalyticsDao().getAllScreenRecords()
    }

    suspend fun deleteAllScreenRecords() {
        mPulsateAppDatabase.pulsateAnalyticsDao().deleteAllScreenRecords()
    }
    //endregion

    //region LOGS
    fun insertPulsateLog(tag: String, message: String) {
        // Log writes and deletes pass through to PulsateLogsRepo. The non-suspend ones return
        // nothing, so callers cannot wait on them here.
        mPulsateLogsRepo.insertPulsateLog(tag, message)
    }

    /**
     * Job-log calls suspend until the repository returns, unlike the other log types.
     */
    suspend fun insertPulsateJobLog(tag: String, message: String) {
        mPulsateLogsRepo.insertPulsateJobLog(tag, message)
    }

    fun insertPulsateBeaconLog(pulsateBeaconLogDBO: PulsateBeaconLogDBO) {
        mPulsateLogsRepo.insertPulsateBeaconLog(pulsateBeaconLogDBO)
    }

    fun insertPulsateGeofenceLog(pulsateGeofenceLogDBO: PulsateGeofenceLogDBO) {
        mPulsateLogsRepo.insertPulsateGeofenceLog(pulsateGeofenceLogDBO)
    }

    fun deletePulsateLogs() {
        mPulsateLogsRepo.deletePulsateLogs()
    }

    suspend fun deletePulsateJobLogs() {
        mPulsateLogsRepo.deletePulsateJobLogs()
    }

    fun deletePulsateBeaconLogs() {
        mPulsateLogsRepo.deletePulsateBeaconLogs()
    }

    fun deletePulsateGeofenceLogs() {
        mPulsateLogsRepo.deletePulsateGeofenceLogs()
    }

    suspend fun deleteAllNewRelic() {
        mPulsateLogsRepo.deleteAllNewRelic()
    }

    /**
     * The log lookups give the rows as they are now rather than following later changes.
     */
    fun getAllPulsateLogsForTag(tag: String): Single<List<PulsateLogDBO>> {
        // firstOrError takes the first list the Flowable emits and then cancels it. A Flowable
        // that completes without emitting makes the Single fail with NoSuchElementException, and
        // one that never emits leaves the Single pending.
        return mPulsateLogsRepo.getAllPulsateLogsForTag(tag).firstOrError()
    }

    fun getAllPulsateBeaconLogs(): Single<List<PulsateBeaconLogDBO>> {
        return mPulsateLogsRepo.getAllPulsateBeaconLogs().firstOrError()
    }

    fun getAllPulsateGeofenceLogs(): Single<List<PulsateGeofenceLogDBO>> {
        return mPulsateLogsRepo.getAllPulsateGeofenceLogs().firstOrError()
    }

    /**
     * For a single record, an unknown logUuid fails the Single only if the repository's Flowable
     * completes; if the Flowable just stays silent, the Single never finishes.
     */
    fun getPulsateBeaconLog(logUuid: String): Single<PulsateBeaconLogDBO> {
        return mPulsateLogsRepo.getPulsateBeaconLog(logUuid).firstOrError()
    }

    fun getPulsateBeaconLogWithStatus(status: String): Single<List<PulsateBeaconLogDBO>> {
        return mPulsateLogsRepo.getPulsateBeaconLogWithStatus(status).firstOrError()
    }

    fun getPulsateBeaconLogsWithSearch(search: String): Single<List<PulsateBeaconLogDBO>> {
        return mPulsateLogsRepo.getPulsateBeaconLogsWithSearch(search).firstOrError()
    }

    fun getPulsateGeofenceLog(logUuid: String): Single<PulsateGeofenceLogDBO> {
        return mPulsateLogsRepo.getPulsateGeofenceLog(logUuid).firstOrError()
    }

    fun getPulsateGeofenceLogWithStatus(status: String): Single<List<PulsateGeofenceLogDBO>> {
        return mPulsateLogsRepo.getPulsateGeofenceLogWithStatus(status).firstOrError()
    }

    fun getPulsateGeofenceLogsWithSearch(search: String): Single<List<PulsateGeofenceLogDBO>> {
        return mPulsateLogsRepo.getPulsateGeofenceLogsWithSearch(search).firstOrError()
    }
    //endregion
}
