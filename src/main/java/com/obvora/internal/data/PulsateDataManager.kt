/*
 * Connects callers to both the Room store and the network layer. Most network calls first read the
 * stored settings (for their guid) and the current user data. They zip these into a request body
 * or a string map, pass it to PulsateRequestManager, subscribe on the IO scheduler and deliver
 * results on the Android main thread. Most other public methods pass straight through to
 * PulsateRoomManager, logging their arguments and masking access tokens. Session-end and
 * user-update calls build a larger payload from queued actions, updates, screen records, the FCM
 * token and the last location, then clear those local records in a background coroutine after a
 * successful emission or an HTTP 500.
 */
package com.obvora.internal.data

import android.app.Application
import android.location.Location
import com.obvora.R
import com.obvora.internal.PulsateProvider
import com.obvora.internal.common.PulsateNetworkState
import com.obvora.internal.common.PulsateResource
import com.obvora.internal.data.model.PulsateCustomEvent
import com.obvora.internal.data.model.feed.cards.PulsateFeed
import com.obvora.internal.data.model.feed.cards.PulsateFeedItem
import com.obvora.internal.data.model.feed.messages.PulsateGetMessage
import com.obvora.internal.data.model.feed.messages.PulsateMessage
import com.obvora.internal.data.model.feed.thread.PulsateCreateThread
import com.obvora.internal.data.model.location.PulsateBeacon
import com.obvora.internal.data.model.location.PulsateGeofence
import com.obvora.internal.data.model.session.PulsateGetData
import com.obvora.internal.data.model.session.PulsateStartAndGetData
import com.obvora.internal.data.model.session.inappnotification.PulsateInAppNotification
import com.obvora.internal.data.network.PulsateRequestManager
import com.obvora.internal.data.network.dto.request.PulsateLogoutBody
import com.obvora.internal.data.network.dto.request.PulsateSetLocationTrackingBody
import com.obvora.internal.data.network.dto.request.PulsateSetPrivacyBody
import com.obvora.internal.data.network.dto.request.PulsateSetPushPreferencesBody
import com.obvora.internal.data.network.dto.request.event.PulsateSendBeaconEventsBody
import com.obvora.internal.data.network.dto.request.event.PulsateSendCustomEventsBody
import com.obvora.internal.data.network.dto.request.event.PulsateSendGeofenceEventsBody
import com.obvora.internal.data.network.dto.request.inbox.PulsateArchiveBody
import com.obvora.internal.data.network.dto.request.inbox.PulsateCreateNewThreadBody
import com.obvora.internal.data.network.dto.request.inbox.PulsateSendMessageBody
import com.obvora.internal.data.network.dto.request.session.PulsateStartSessionBody
import com.obvora.internal.data.network.dto.request.updateuser.PulsateUpdateDataBody
import com.obvora.internal.data.room.PulsateRoomManager
import com.obvora.internal.data.room.beacon.models.PulsateBeaconDBO
import com.obvora.internal.data.room.geofence.models.PulsateGeofenceDBO
import com.obvora.internal.data.room.location.models.PulsateLastLocationDBO
import com.obvora.internal.data.room.location.models.PulsateLocationHistoryDBO
import com.obvora.internal.data.room.logs.models.PulsateBeaconLogDBO
import com.obvora.internal.data.room.logs.models.PulsateGeofenceLogDBO
import com.obvora.internal.data.room.logs.models.PulsateLogDBO
import com.obvora.internal.data.room.settings.models.PulsateFeatureFlagsDBO
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.features.analytics.data.room.models.PulsateScreenRecordDBO
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.fcm.receiver.PulsateFirebaseMessagingService
import com.obvora.internal.features.feed.feed.data.room.models.PulsateMessagesDBO
import com.obvora.internal.features.feed.feed.model.PulsateFeedState
import com.obvora.internal.features.user.use_case.PulsateUserUseCases
import com.obvora.internal.util.PulsateUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.await
import org.altbeacon.beacon.Beacon
import retrofit2.HttpException

/**
 * The data layer of the Pulsate SDK.
 * @param mApplication The application reference.
 * @param mPulsateRoomManager The local room database manager.
 * @param mPulsateRequestManager The manager responsible for sending API requests.
 * @param mPulsateUserUseCases Use cases related to user data.
 */
class PulsateDataManager(
    private val mApplication: Application,
    private val mPulsateRoomManager: PulsateRoomManager,
    private val mPulsateRequestManager: PulsateRequestManager,
    private val mPulsateUserUseCases: PulsateUserUseCases
) {

    /**
     * Background scope for the cleanup launched by deleteAllUserData. The SupervisorJob keeps one
     * failed launch from cancelling the scope, so later cleanups can still start, and
     * Dispatchers.IO keeps the Room work off the caller's thread.
     */
    private val mScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Passed to the launch in deleteAllUserData. Its body is empty, so an exception thrown inside
     * that block is delivered here and dropped: the rest of that block's steps are skipped, and
     * the thread's uncaught-exception handler is never reached.
     */
    private val mHandler = CoroutineExceptionHandler { _, throwable ->

    }

    init {
        // Construction only logs; no settings or user state is cached, so every method reads the
        // room manager and use cases at call time.
        log("PulsateDataManager - init")
    }

    /**
     * Delete all the screen records for the current user.
     */
    private suspend fun deleteAllScreenRecords() {
        log("PulsateDataManager - deleteAllScreenRecords()")

        // Suspends until the room manager returns, so inside deleteAllUserData's coroutine this
        // runs only after the actions and updates deletes have finished.
        mPulsateRoomManager.deleteAllScreenRecords()
    }

    /**
     * Delete all the user data for the current user.
     */
    private fun deleteAllUserData() {
        log("PulsateDataManager - deleteAllUserData()")

        // Runs synchronously on the caller's thread before the coroutine is launched, so the FCM
        // manager reset has already happened even if a later delete step throws.
        PulsateProvider.getDI(mApplication).pulsateFcmManager().resetLocalChanges()

        // Returns at once. The three deletes run in order inside one IO coroutine, each awaiting
        // the previous, so callers such as the doOnNext in endSessionUpdateData never wait for
        // them, and a throw in one skips those after it.
        mScope.launch(mHandler) {
            mPulsateUserUseCases.deleteUserActions.invoke()
            mPulsateUserUseCases.deleteUserUpdates.invoke()
            deleteAllScreenRecords()
        }
    }

    /**
     * Handle an inbox exception.
     * @param throwable The error.
     */
    private fun handleInboxException(throwable: Throwable): PulsateNetworkState {
        // Report the error before mapping it to a network state
        PulsateProvider.getDI().logException(throwable)

        // Every branch yields DISABLED; only the message resource differs. An HttpException with
        // code 410 gives the deleted-user text. Any other HTTP code (for example 503) and any
        // non-HTTP failure (a timeout, a parse error) give the generic inbox error.
        return if (throwable is HttpException) {
            if (throwable.code() == 410) {
                // User has been deleted from Pulsate
                mPulsateRoomManager.insertInbox("")
                PulsateNetworkState.DISABLED(R.string.pulsate_deleted_user_error)
            } else {
                PulsateNetworkState.DISABLED(R.string.pulsate_server_inbox_error)
            }
        } else {
            PulsateNetworkState.DISABLED(R.string.pulsate_server_inbox_error)
        }
    }

    /**
     * Logger.
     * @param message The message to log.
     */
    private fun log(message: String) {
        // All log lines in this class use the data-manager flag and tag, so PulsateDebugLogger
        // decides whether they are shown, not this class.
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_PULSATE_DATA_MANAGER,
            PulsateLogTag.PULSATE_DATA_MANAGER,
            message
        )
    }

    //region - Manager Calls
    /**
     * Get the inbox for the current user.
     * @param page The page to retrieve.
     */
    private fun getInbox(page: Int): Observable<PulsateFeed> {
        log("PulsateDataManager - getInbox(page == $page)")

        val settingsSingle = mPulsateRoomManager.getPulsateSettings()
        // rxSingle runs the suspend use case in a coroutine (on Dispatchers.Default when no
        // context is given) and turns its result or exception into a Single, so it can join the Rx
        // zip with the Room Single.
        val userSingle = kotlinx.coroutines.rx3.rxSingle { mPulsateUserUseCases.getUserData.invoke() }

        // zip subscribes to both sources and waits for both; if either fails, no request is sent
        // and the error flows on to the onErrorResumeNext in the feed methods. All values go out
        // as strings: page 2 becomes "2", and the user object becomes its toString form.
        return Single.zip(settingsSingle, userSingle) { settings, user ->
            mapOf(
                "page" to page.toString(),
                "guid" to settings.guid,
                "user" to user.toString()
            )
        }.flatMapObservable { requestParams ->
            mPulsateRequestManager.getInbox(requestParams)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
    //endregion

    //region - Public Manager Calls
    /**
     * Archive an inbox item for a user.
     * @param campaign_guid The campaign's guid.
     * @param type The type of message being archived.
     */
    fun archiveInboxItem(campaign_guid: String, type: String): Observable<Any> {
        log("PulsateDataManager - archiveInboxItem(campaign_guid == $campaign_guid, type == $type)")

        val settingsSingle = mPulsateRoomManager.getPulsateSettings()
        val userSingle = kotlinx.coroutines.rx3.rxSingle { mPulsateUserUseCases.getUserData.invoke() }

        // campaign_guid and type pass through unchecked. Together with settings.guid and the user
        // they form one PulsateArchiveBody, and whatever the request manager emits is forwarded as
        // Any.
        return Single.zip(settingsSingle, userSingle) { settings, user ->
            PulsateArchiveBody(
                settings.guid,
                campaign_guid,
                type,
                user
            )
        }.flatMapObservable { archiveBody ->
            mPulsateRequestManager.archiveInboxItem(archiveBody)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Plain suspend pass-through with no log line; exceptionCleanupDatabase makes the same room
     * call directly.
     */
    suspend fun deleteAllNewRelic() {
        mPulsateRoomManager.deleteAllNewRelic()
    }

    /**
     * Delete an access token from the blacklisted tokens.
     * @param apiAccessToken The access token.
     */
    fun deleteBlacklist(apiAccessToken: String) {
        // The token is logged as *** so it does not reach the debug output; insertBlacklist and
        // isAccessTokenBlacklisted mask it the same way.
        log("PulsateDataManager - deleteBlacklist(apiAccessToken == ***)")
        mPulsateRoomManager.deleteBlacklist(apiAccessToken)
    }

    /**
     * A suspend call, whereas the beacon and geofence log deletes next to it are plain calls into
     * the room manager.
     */
    suspend fun deleteLocationHistory() {
        log("PulsateDataManager - deleteLocationHistory()")
        mPulsateRoomManager.deleteLocationHistory()
    }

    fun deletePulsateBeaconLogs() {
        log("PulsateDataManager - deletePulsateBeaconLogs()")
        mPulsateRoomManager.deletePulsateBeaconLogs()
    }

    fun deletePulsateGeofenceLogs() {
        log("PulsateDataManager - deletePulsateGeofenceLogs()")
        mPulsateRoomManager.deletePulsateGeofenceLogs()
    }

    /**
     * Job logs use suspend calls (this one and insertPulsateJobLog), while general logs use the
     * plain deletePulsateLogs and insertPulsateLog.
     */
    suspend fun deletePulsateJobLogs() {
        log("PulsateDataManager - deletePulsateLogs()")
        mPulsateRoomManager.deletePulsateJobLogs()
    }

    fun deletePulsateLogs() {
        log("PulsateDataManager - deletePulsateLogs()")
        mPulsateRoomManager.deletePulsateLogs()
    }

    /**
     * End the current user's session.
     */
    fun endSessionUpdateData(): Observable<Any> {
        log("PulsateDataManager - endSessionUpdateData()")

        // Seven sources feed the zip below, and every one must succeed before the end-session
        // request is sent.
        val settingsSingle = mPulsateRoomManager.getPulsateSettings()
        val userSingle = kotlinx.coroutines.rx3.rxSingle { mPulsateUserUseCases.getUserData.invoke() }
        val actionsSingle = kotlinx.coroutines.rx3.rxSingle { mPulsateUserUseCases.getUserActions.invoke() }
        val updatesSingle = kotlinx.coroutines.rx3.rxSingle { mPulsateUserUseCases.getUserUpdates.invoke() }
        // Screen records are read straight from the room manager rather than through
        // getAllScreenRecords, so this read writes no log line.
        val recordsSingle = kotlinx.coroutines.rx3.rxSingle { mPulsateRoomManager.getAllScreenRecords() }
        // A failed location lookup is replaced by a Location whose provider is the string "null",
        // so a missing fix does not block ending the session. None of the other six sources has a
        // fallback.
        val locationSingle = PulsateProvider.getDI(mApplication).locationManager().getLastLocation()
            .onErrorReturnItem(Location("null"))
        // The FCM token has no error fallback, so if fetching it fails the zip errors and no
        // request is made. That error is not an HttpException, so the cleanup below is skipped as
        // well.
        val fcmTokenSingle = PulsateFirebaseMessagingService.getFcmToken()

        // The lambda's parameters follow the order the sources are passed in (token before
        // location), which differs from the order the Singles are declared above.
        return Single.zip(
            settingsSingle, userSingle, actionsSingle, updatesSingle,
            recordsSingle, fcmTokenSingle, locationSingle
        ) { settings, user, actions, updates, screenRecords, fcmToken, location ->
            PulsateUpdateDataBody(
                mApplication,
                settings.guid,
                fcmToken,
                user,
                location,
                updates = updates,
                actions = actions,
                screenRecords = screenRecords
            )
        }.flatMapObservable { updateDataBody ->
            mPulsateRequestManager.endSession(updateDataBody)
        }.doOnError { throwable ->
            if (throwable is HttpException) {
                // On failure, only an HTTP 500 from the request clears local data. Any other code
                // (for example 404), a network error or a failed source Single leaves the queued
                // actions, updates and screen records in place.
                if (throwable.code() == 500) {
                    deleteAllUserData()
                }
            }
        }.doOnNext {
            // Runs for each item the request manager emits, and sits before observeOn, so it
            // executes on the emitting thread. Because deleteAllUserData only launches a
            // coroutine, the item reaches the subscriber without waiting for the deletes.
            deleteAllUserData()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    // Clean up the database if anything went wrong
    suspend fun exceptionCleanupDatabase() {
        // Each step suspends in turn, so if one throws, the steps after it do not run. vacuum runs
        // first, before any of the deletions.
        mPulsateRoomManager.vacuum()
        mPulsateRoomManager.deleteAllNewRelic()
        mPulsateRoomManager.deletePulsateLogs()
        mPulsateRoomManager.deleteLocationHistory()
        mPulsateRoomManager.deletePulsateBeaconLogs()
        mPulsateRoomManager.deletePulsateJobLogs()
        mPulsateRoomManager.deletePulsateGeofenceLogs()
    }

    fun getAllPulsateBeaconLogs(): Single<List<PulsateBeaconLogDBO>> {
        return mPulsateRoomManager.getAllPulsateBeaconLogs()
    }

    fun getAllPulsateGeofenceLogs(): Single<List<PulsateGeofenceLogDBO>> {
        return mPulsateRoomManager.getAllPulsateGeofenceLogs()
    }

    fun getAllPulsateLogsForTag(tag: String): Single<List<PulsateLogDBO>> {
        log("PulsateDataManager - getAllPulsateLogsForTag(tag == $tag)")

        // The tag goes to the room manager unchanged; matching is done there, not here.
        return mPulsateRoomManager.getAllPulsateLogsForTag(tag)
    }

    /**
     * Get all the screen records for the current user.
     */
    suspend fun getAllScreenRecords(): List<PulsateScreenRecordDBO> {
        log("PulsateDataManager - getAllScreenRecords()")

        // Same read the session payload builders make directly, but this public path also logs.
        return mPulsateRoomManager.getAllScreenRecords()
    }

    fun getBeaconList(): Single<List<PulsateBeaconDBO>> {
        return mPulsateRoomManager.getBeaconList()
    }

    fun getData(location: Location): Observable<PulsateGetData> {
        log("PulsateDataManager - getData(location == $location)")

        val settingsSingle = mPulsateRoomManager.getPulsateSettings()
        val userSingle = kotlinx.coroutines.rx3.rxSingle { mPulsateUserUseCases.getUserData.invoke() }

        // Unlike the session methods, this uses the caller's location rather than one from the
        // location manager, and sends it as its toString form inside the string map.
        return Single.zip(settingsSingle, userSingle) { settings, user ->
            mapOf(
                "guid" to settings.guid,
                "user" to user.toString(),
                "location" to location.toString()
            )
        }.flatMapObservable { requestParams ->
            mPulsateRequestManager.getData(requestParams)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Get the first page of the user's inbox.
     */
    fun getFeedForCurrentUser(): Observable<PulsateFeedState> {
        // Page 1 is fixed here, both in the request and in the returned state. Errors never reach
        // the subscriber: onErrorResumeNext turns any failure into one state with an empty item
        // list and the network state from handleInboxException.
        return getInbox(1)
            .map { feed ->
                val gson = PulsateUtils.getGson()
                // Every successful first-page fetch is converted with asDTOModel and stored as
                // Gson JSON; getMoreFeedItems does not store its pages.
                mPulsateRoomManager.insertInbox(gson.toJson(feed.asDTOModel()))
                PulsateFeedState(
                    1,
                    feed.feedItems.toMutableList(),
                    false,
                    PulsateNetworkState.NONE
                )
            }
            .onErrorResumeNext { throwable ->
                Observable.just(
                    PulsateFeedState(
                        1,
                        arrayListOf(),
                        false,
                        handleInboxException(throwable)
                    )
                )
            }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getGeofenceList(): Single<List<PulsateGeofenceDBO>> {
        return mPulsateRoomManager.getGeofenceList()
    }

    fun getGeofenceWithGuid(geofenceGuid: String): Single<PulsateGeofenceDBO> {
        log("PulsateDataManager - getGeofenceWithGuid(geofenceGuid == $geofenceGuid)")
        return mPulsateRoomManager.getGeofenceWithGuid(geofenceGuid)
    }

    /**
     * Get a single inbox item for the current user.
     * @param itemGuid The item's guid.
     * @param type The type of item being retrieved.
     */
    fun getInboxItem(
        itemGuid: String,
        type: String
    ): Observable<PulsateFeedItem> {
        log("PulsateDataManager - getInboxItem(itemGuid == $itemGuid, type == $type)")

        // Rejects an empty guid or the value "-1" before any database or network work. The
        // returned Observable fails at once with a plain Throwable; for example,
        // getInboxItem("-1", type) errors with "getInboxItem failed - itemGuid missing".
        if (itemGuid.isEmpty() || itemGuid == "-1") {
            return Observable.error(Throwable("getInboxItem failed - itemGuid missing"))
        }

        val settingsSingle = mPulsateRoomManager.getPulsateSettings()
        val userSingle = kotlinx.coroutines.rx3.rxSingle { mPulsateUserUseCases.getUserData.invoke() }

        // The map carries two different guids: "guid" is the settings guid and "itemGuid" is the
        // caller's item. type is sent as given.
        return Single.zip(settingsSingle, userSingle) { settings, user ->
            mapOf(
                "guid" to settings.guid,
                "itemGuid" to itemGuid,
                "type" to type,
                "user" to user.toString()
            )
        }.flatMapObservable { requestParams ->
            mPulsateRequestManager.getInboxItem(requestParams)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getLastLocation(): Single<PulsateLastLocationDBO> {
        return mPulsateRoomManager.getLastLocation()
    }

    fun getLocationHistory(): Single<List<PulsateLocationHistoryDBO>> {
        return mPulsateRoomManager.getLocationHistory()
    }

    fun getMessages(guid: String): Single<PulsateMessagesDBO> {
        log("PulsateDataManager - getMessages(guid == $guid)")

        // Reads the stored messages for this guid; insertMessages writes the same store.
        return mPulsateRoomManager.getMessages(guid)
    }

    /**
     * Get the next page of the user's inbox.
     * @param page The page to retrieve.
     */
    fun getMoreFeedItems(page: Int): Observable<PulsateFeedState> {
        log("PulsateDataManager - getMoreFeedItems(page == $page)")

        // Same error mapping as getFeedForCurrentUser, but the requested page number is echoed
        // into the state and nothing is cached. For example, a failed page 3 gives a state with
        // page 3, no items and the DISABLED network state.
        return getInbox(page)
            .map { feed ->
                PulsateFeedState(
                    page,
                    feed.feedItems.toMutableList(),
                    false,
                    PulsateNetworkState.NONE
                )
            }
            .onErrorResumeNext { throwable ->
                Observable.just(
                    PulsateFeedState(
                        page,
                        arrayListOf(),
                        false,
                        handleInboxException(throwable)
                    )
                )
            }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getPulsateBeaconLog(logUuid: String): Single<PulsateBeaconLogDBO> {
        log("PulsateDataManager - getPulsateBeaconLog(logUuid == $logUuid)")
        return mPulsateRoomManager.getPulsateBeaconLog(logUuid)
    }

    fun getPulsateBeaconLogWithStatus(status: String): Single<List<PulsateBeaconLogDBO>> {
        log("PulsateDataManager - getPulsateBeaconLogWithStatus(status == $status)")

        // status is passed through as given; filtering happens in the room manager.
        return mPulsateRoomManager.getPulsateBeaconLogWithStatus(status)
    }

    fun getPulsateBeaconLogsWithSearch(search: String): Single<List<PulsateBeaconLogDBO>> {
        log("PulsateDataManager - getPulsateBeaconLogsWithSearch(search == $search)")

        return mPulsateRoomManager.getPulsateBeaconLogsWithSearch(search)
    }

    suspend fun getPulsateFeatureFlags(): PulsateFeatureFlagsDBO? {
        // Nullable result: callers must handle a missing feature-flags row.
        return mPulsateRoomManager.getPulsateFeatureFlags()
    }

    fun getPulsateGeofenceLog(logUuid: String): Single<PulsateGeofenceLogDBO> {
        log("PulsateDataManager - getPulsateGeofenceLog(logUuid == $logUuid)")
        return mPulsateRoomManager.getPulsateGeofenceLog(logUuid)
    }

    fun getPulsateGeofenceLogWithStatus(status: String): Single<List<PulsateGeofenceLogDBO>> {
        log("PulsateDataManager - getPulsateGeofenceLogWithStatus(status == $status)")

        return mPulsateRoomManager.getPulsateGeofenceLogWithStatus(status)
    }

    fun getPulsateGeofenceLogsWithSearch(search: String): Single<List<PulsateGeofenceLogDBO>> {
        log("PulsateDataManager - getPulsateGeofenceLogsWithSearch(search == $search)")

        return mPulsateRoomManager.getPulsateGeofenceLogsWithSearch(search)
    }

    fun getPulsateSettings(): Single<PulsateSettingsDBO> {
        return mPulsateRoomManager.getPulsateSettings()
    }

    fun getThreadMessages(
        isTalk: Boolean,
        campaignGuid: String
    ): Observable<PulsateGetMessage> {
        log("PulsateDataManager - getThreadMessages(isTalk == $isTalk, campaignGuid == $campaignGuid)")

        val settingsSingle = mPulsateRoomManager.getPulsateSettings()
        val userSingle = kotlinx.coroutines.rx3.rxSingle { mPulsateUserUseCases.getUserData.invoke() }

        // isTalk is sent as "true" or "false" in the string map, next to the campaign guid and the
        // user's string form.
        return Single.zip(settingsSingle, userSingle) { settings, user ->
            mapOf(
                "guid" to settings.guid,
                "isTalk" to isTalk.toString(),
                "campaignGuid" to campaignGuid,
                "user" to user.toString()
            )
        }.flatMapObservable { requestParams ->
            mPulsateRequestManager.getThreadMessages(requestParams)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Get the chat threads with unread messages.
     */
    fun getUnreadMessages(): Observable<PulsateFeed> {
        // This is the one network call here that writes no log line on entry.
        val settingsSingle = mPulsateRoomManager.getPulsateSettings()
        val userSingle = kotlinx.coroutines.rx3.rxSingle { mPulsateUserUseCases.getUserData.invoke() }

        return Single.zip(settingsSingle, userSingle) { settings, user ->
            mapOf(
                "guid" to settings.guid,
                "user" to user.toString()
            )
        }.flatMapObservable { requestParams ->
            mPulsateRequestManager.getUnreadMessages(requestParams)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun insertActiveBeacon(beacon: Beacon, event: String) {
        log("PulsateDataManager - insertActiveBeacon(beacon == $beacon, event == $event)")

        // beacon and event go straight to the room manager; isActiveBeacon is the matching read.
        mPulsateRoomManager.insertActiveBeacon(beacon, event)
    }

    fun insertActiveGeofence(guid: String, transition: Int) {
        log("PulsateDataManager - insertActiveGeofence(guid == $guid, transition == $transition)")

        // transition is passed as the raw Int it arrives as; isActiveGeofence checks against the
        // same guid and transition pair.
        mPulsateRoomManager.insertActiveGeofence(guid, transition)
    }

    fun insertBeacons(beacons: List<PulsateBeacon>): Completable {
        log("PulsateDataManager - insertBeacons(beacons == $beacons)")
        // The Completable is returned as is; this method does not subscribe to it, so the caller
        // owns when and whether the write runs.
        return mPulsateRoomManager.insertBeacons(beacons)
    }

    fun insertBlacklist(apiAccessToken: String) {
        log("PulsateDataManager - insertBlacklist(apiAccessToken == ***)")
        // Masked log as in deleteBlacklist.
        mPulsateRoomManager.insertBlacklist(apiAccessToken)
    }

    suspend fun insertFeatureFlags(pulsateFeatureFlagsDBO: PulsateFeatureFlagsDBO) {
        mPulsateRoomManager.insertFeatureFlags(pulsateFeatureFlagsDBO)
    }

    fun insertGeofences(geofences: List<PulsateGeofence>): Completable {
        log("PulsateDataManager - insertGeofences(geofences == $geofences)")
        // Returned without subscribing, as in insertBeacons.
        return mPulsateRoomManager.insertGeofences(geofences)
    }

    fun insertLastLocation(location: Location) {
        log("PulsateDataManager - insertLastLocation(location == $location)")

        // Stores the single last location, whereas insertLocationHistory adds to the history that
        // deleteLocationHistory clears.
        mPulsateRoomManager.insertLastLocation(location)
    }

    fun insertLocationHistory(location: Location) {
        log("PulsateDataManager - insertLocationHistory(location == $location)")
        mPulsateRoomManager.insertLocationHistory(location)
    }

    fun insertMessages(guid: String, messages: String) {
        log("PulsateDataManager - insertMessages(guid == $guid, messages == $messages)")

        // The full messages string is written to the log before it is stored.
        mPulsateRoomManager.insertMessages(guid, messages)
    }

    fun insertPulsateBeaconLog(pulsateBeaconLogDBO: PulsateBeaconLogDBO) {
        // Beacon log inserts write no log line, while geofence log inserts below log the whole
        // object.
        mPulsateRoomManager.insertPulsateBeaconLog(pulsateBeaconLogDBO)
    }

    fun insertPulsateGeofenceLog(pulsateGeofenceLogDBO: PulsateGeofenceLogDBO) {
        log("PulsateDataManager - insertPulsateGeofenceLog(pulsateGeofenceLogDBO == $pulsateGeofenceLogDBO)")

        mPulsateRoomManager.insertPulsateGeofenceLog(pulsateGeofenceLogDBO)
    }

    suspend fun insertPulsateJobLog(tag: String, message: String) {
        mPulsateRoomManager.insertPulsateJobLog(tag, message)
    }

    fun insertPulsateLog(tag: String, message: String) {
        mPulsateRoomManager.insertPulsateLog(tag, message)
    }

    fun isAccessTokenBlacklisted(apiAccessToken: String): Boolean {
        log("PulsateDataManager - isAccessTokenBlacklisted(apiAccessToken == ***)")
        // Synchronous: the Boolean comes back from the room manager call on the caller's thread.
        return mPulsateRoomManager.isAccessTokenBlacklisted(apiAccessToken)
    }

    fun isActiveBeacon(
        pulsateBeaconLogDBO: PulsateBeaconLogDBO,
        id1: String,
        id2: String,
        id3: String,
        event: String
    ): Single<Boolean> {
        log("PulsateDataManager - isActiveBeacon(pulsateBeaconLogDBO == $pulsateBeaconLogDBO, id1 == $id1, id2 == $id2, id3 == $id3, event == $event)")
        // The log object and the three identifiers plus event are passed through together; the
        // room manager decides the result.
        return mPulsateRoomManager.isActiveBeacon(
            pulsateBeaconLogDBO,
            id1,
            id2,
            id3,
            event
        )
    }

    fun isActiveGeofence(
        pulsateGeofenceLogDBO: PulsateGeofenceLogDBO,
        guid: String,
        transition: Int
    ): Single<Boolean> {
        log("PulsateDataManager - isActiveGeofence(pulsateGeofenceLogDBO == $pulsateGeofenceLogDBO, guid == $guid, transition == $transition)")

        // Same pass-through as isActiveBeacon, keyed by guid and transition.
        return mPulsateRoomManager.isActiveGeofence(
            pulsateGeofenceLogDBO,
            guid,
            transition
        )
    }

    fun isValidBeacon(
        id1: String,
        id2: String,
        id3: String
    ): Single<Boolean> {
        log("PulsateDataManager - isValidBeacon(id1 == $id1, id2 == $id2, id3 == $id3)")

        // Checks the three identifier strings against the room manager's stored beacons.
        return mPulsateRoomManager.isValidBeacon(
            id1,
            id2,
            id3
        )
    }

    /**
     * Logout the current user.
     */
    fun logoutCurrentUser(): Observable<Any> {
        log("PulsateDataManager - logoutCurrentUser()")

        val settingsSingle = mPulsateRoomManager.getPulsateSettings()
        val userSingle = kotlinx.coroutines.rx3.rxSingle { mPulsateUserUseCases.getUserData.invoke() }

        // Sends only the settings guid and the user; this path clears no local data.
        return Single.zip(settingsSingle, userSingle) { settings, user ->
            PulsateLogoutBody(
                settings.guid,
                user
            )
        }.flatMapObservable { logoutBody ->
            mPulsateRequestManager.logoutCurrentUser(logoutBody)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Send a beacon event for the current user.
     * @param pulsateBeaconLogDBO The associated PulsateBeaconLogDBO
     * @param beacon The in-range Beacon from the Altbeacon SDK.
     * @param event The beacon event.
     */
    fun sendBeaconEvent(
        pulsateBeaconLogDBO: PulsateBeaconLogDBO,
        beacon: Beacon,
        event: String
    ): Observable<Any> {
        log("PulsateDataManager - sendBeaconEvent(pulsateBeaconLogDBO == $pulsateBeaconLogDBO, beacon == $beacon, event == $event)")

        // Each of the three sources logs its own value or error, so a failed send can be traced to
        // the source that caused it.
        val settingsSingle = mPulsateRoomManager.getPulsateSettings()
            .doOnSuccess { settings ->
                PulsateDebugLogger.showLog(
                    PulsateDebugLogger.LOG_PULSATE_DATA_MANAGER,
                    PulsateLogTag.PULSATE_DATA_MANAGER,
                    "PulsateDataManager - sendBeaconEvent(settings == $settings)"
                )
            }
            .doOnError { throwable ->
                PulsateDebugLogger.showLog(
                    PulsateDebugLogger.LOG_PULSATE_DATA_MANAGER,
                    PulsateLogTag.PULSATE_DATA_MANAGER,
                    "PulsateDataManager - sendBeaconEvent(settings error == $throwable)"
                )
            }
        val userSingle = kotlinx.coroutines.rx3.rxSingle { mPulsateUserUseCases.getUserData.invoke() }
            .doOnSuccess { user ->
                PulsateDebugLogger.showLog(
                    PulsateDebugLogger.LOG_PULSATE_DATA_MANAGER,
                    PulsateLogTag.PULSATE_DATA_MANAGER,
                    "PulsateDataManager - sendBeaconEvent(user == $user)"
                )
            }
            .doOnError { throwable ->
                PulsateDebugLogger.showLog(
                    PulsateDebugLogger.LOG_PULSATE_DATA_MANAGER,
                    PulsateLogTag.PULSATE_DATA_MANAGER,
                    "PulsateDataManager - sendBeaconEvent(user error == $throwable)"
                )
            }
        // doOnError comes before onErrorReturnItem, so a location failure is logged and then
        // replaced with the Location whose provider is "null". Settings or user failures are
        // logged and still fail the zip.
        val locationSingle = PulsateProvider.getDI(mApplication).locationManager().getLastLocation()
            .doOnSuccess { location ->
                PulsateDebugLogger.showLog(
                    PulsateDebugLogger.LOG_PULSATE_DATA_MANAGER,
                    PulsateLogTag.PULSATE_DATA_MANAGER,
                    "PulsateDataManager - sendBeaconEvent(location == $location)"
                )
            }
            .doOnError { throwable ->
                PulsateDebugLogger.showLog(
                    PulsateDebugLogger.LOG_PULSATE_DATA_MANAGER,
                    PulsateLogTag.PULSATE_DATA_MANAGER,
                    "PulsateDataManager - sendBeaconEvent(location error == $throwable)"
                )
            }
            .onErrorReturnItem(Location("null"))

        // The body carries the AltBeacon Beacon object, the event string, the user and either the
        // real or the fallback location.
        return Single.zip(settingsSingle, userSingle, locationSingle) { settings, user, location ->
            PulsateSendBeaconEventsBody(
                settings.guid,
                beacon,
                event,
                user,
                location
            )
        }.flatMapObservable { body ->
            mPulsateRequestManager.sendBeaconEvent(body)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Send a custom event for the current user.
     * @param customEvents The list of custom events to send.
     */
    fun sendCustomEvents(
        customEvents: List<PulsateCustomEvent>
    ): Observable<PulsateInAppNotification> {
        log("PulsateDataManager - sendCustomEvents(customEvents == $customEvents)")

        val settingsSingle = mPulsateRoomManager.getPulsateSettings()
        val userSingle = kotlinx.coroutines.rx3.rxSingle { mPulsateUserUseCases.getUserData.invoke() }

        // The whole list goes into one body, so the request is built whatever the list's size,
        // including an empty list.
        return Single.zip(settingsSingle, userSingle) { settings, user ->
            PulsateSendCustomEventsBody(
                settings.guid,
                customEvents,
                user
            )
        }.flatMapObservable { customEventsBody ->
            mPulsateRequestManager.sendCustomEvents(customEventsBody)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun sendGeofenceEvent(
        pulsateGeofenceLogDBO: PulsateGeofenceLogDBO,
        geofenceGuid: String,
        event: Int,
        triggeringLat: Double,
        triggeringLng: Double
    ): Observable<Any> {
        log("PulsateDataManager - sendGeofenceEvent(pulsateGeofenceLogDBO == $pulsateGeofenceLogDBO, geofenceGuid == $geofenceGuid, event == ${event}triggeringLat == $triggeringLat, triggeringLng == $triggeringLng)")

        val settingsSingle = mPulsateRoomManager.getPulsateSettings()
        val userSingle = kotlinx.coroutines.rx3.rxSingle { mPulsateUserUseCases.getUserData.invoke() }

        // No location lookup is made; the caller's triggering coordinates go into the body
        // instead.
        return Single.zip(settingsSingle, userSingle) { settings, user ->
            PulsateSendGeofenceEventsBody(
                settings.guid,
                geofenceGuid,
                event,
                triggeringLat,
                triggeringLng,
                user
            )
        }.flatMapObservable { body ->
            mPulsateRequestManager.sendGeofenceEvent(body)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Send a message.
     * @param isTalk Indicates if this message is being sent in a Talk thread.
     * @param campaignGuid The id of the thread.
     * @param content The message content to send.
     */
    fun sendMessage(
        isTalk: Boolean,
        campaignGuid: String,
        content: String
    ): Observable<PulsateMessage> {
        log("PulsateDataManager - sendMessage(isTalk == $isTalk, campaignGuid == $campaignGuid, content == $content)")

        val settingsSingle = mPulsateRoomManager.getPulsateSettings()
        val userSingle = kotlinx.coroutines.rx3.rxSingle { mPulsateUserUseCases.getUserData.invoke() }

        // content goes into the body unchanged and is also written to the log in full.
        return Single.zip(settingsSingle, userSingle) { settings, user ->
            PulsateSendMessageBody(
                settings.guid,
                isTalk,
                campaignGuid,
                content,
                user
            )
        }.flatMapObservable { body ->
            mPulsateRequestManager.sendMessage(body)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Send a new thread.
     * @param category The category of the new thread.
     * @param subject The subject of the new thread.
     * @param message The message to send.
     */
    fun sendNewThread(
        category: String,
        subject: String,
        message: String
    ): Observable<PulsateCreateThread> {
        log("PulsateDataManager - sendNewThread(category == $category, subject == $subject, message == $message)")

        val settingsSingle = mPulsateRoomManager.getPulsateSettings()
        val userSingle = kotlinx.coroutines.rx3.rxSingle { mPulsateUserUseCases.getUserData.invoke() }

        // category, subject and message are sent as given and are also written to the log.
        return Single.zip(settingsSingle, userSingle) { settings, user ->
            PulsateCreateNewThreadBody(
                settings.guid,
                category,
                subject,
                message,
                user
            )
        }.flatMapObservable { body ->
            mPulsateRequestManager.sendNewThread(body)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Update the location settings for the current user.
     * @param enabled A boolean to enable or disable location tracking.
     */
    fun setLocationSettings(enabled: Boolean): Observable<Any> {
        log("PulsateDataManager - setLocationSettings(enabled == $enabled)")

        val settingsSingle = mPulsateRoomManager.getPulsateSettings()
        val userSingle = kotlinx.coroutines.rx3.rxSingle { mPulsateUserUseCases.getUserData.invoke() }

        // enabled is only sent to the server; nothing is stored locally here.
        return Single.zip(settingsSingle, userSingle) { settings, user ->
            PulsateSetLocationTrackingBody(
                settings.guid,
                enabled,
                user
            )
        }.flatMapObservable { body ->
            mPulsateRequestManager.setLocationSettings(body)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Update the privacy setting for the current user.
     * @param type The privacy level.
     */
    fun setPrivacy(type: String): Observable<Any> {
        log("PulsateDataManager - setPrivacy(type == $type)")

        val settingsSingle = mPulsateRoomManager.getPulsateSettings()
        val userSingle = kotlinx.coroutines.rx3.rxSingle { mPulsateUserUseCases.getUserData.invoke() }

        // type is sent as given, with no check of the privacy level string.
        return Single.zip(settingsSingle, userSingle) { settings, user ->
            PulsateSetPrivacyBody(
                settings.guid,
                type,
                user
            )
        }.flatMapObservable { body ->
            mPulsateRequestManager.setPrivacy(body)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Update the push notification opt in/out status for the current user.
     * @param optOut A boolean to set or reset an opt out status.
     */
    fun setPushPreferences(optOut: Boolean): Observable<Any> {
        log("PulsateDataManager - setPushPreferences(optOut == $optOut)")

        val settingsSingle = mPulsateRoomManager.getPulsateSettings()
        val userSingle = kotlinx.coroutines.rx3.rxSingle { mPulsateUserUseCases.getUserData.invoke() }

        // optOut is only sent; no local preference is written here.
        return Single.zip(settingsSingle, userSingle) { settings, user ->
            PulsateSetPushPreferencesBody(
                settings.guid,
                optOut,
                user
            )
        }.flatMapObservable { body ->
            mPulsateRequestManager.setPushPreferences(body)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Start the current user's session and get the user's data.
     */
    fun startSessionGetData(): Observable<PulsateResource<PulsateStartAndGetData>> {
        log("PulsateDataManager - startSessionGetData()")

        val settingsSingle = mPulsateRoomManager.getPulsateSettings()
        val userSingle = kotlinx.coroutines.rx3.rxSingle { mPulsateUserUseCases.getUserData.invoke() }
        val fcmTokenSingle = PulsateFirebaseMessagingService.getFcmToken()
        val locationSingle = PulsateProvider.getDI(mApplication).locationManager().getLastLocation()
            .onErrorReturnItem(Location("null"))

        // Only isInAppEnabled and alias are taken from the user object, unlike the update bodies,
        // which get the whole user. A location failure is replaced as in endSessionUpdateData, but
        // a token failure fails the request.
        return Single.zip(settingsSingle, userSingle, fcmTokenSingle, locationSingle) { settings, user, token, location ->
            PulsateStartSessionBody(
                mApplication,
                user.isInAppEnabled,
                settings.guid,
                user.alias,
                token,
                location
            )
        }.flatMapObservable { body ->
            mPulsateRequestManager.startSession(body)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Builds the same payload, in the same zip order and with the same cleanup rules, as
     * endSessionUpdateData; only the request manager call differs.
     */
    fun updateUser(): Observable<Any> {
        log("PulsateDataManager - updateUser()")

        val settingsSingle = mPulsateRoomManager.getPulsateSettings()
        val userSingle = kotlinx.coroutines.rx3.rxSingle { mPulsateUserUseCases.getUserData.invoke() }
        val actionsSingle = kotlinx.coroutines.rx3.rxSingle { mPulsateUserUseCases.getUserActions.invoke() }
        val updatesSingle = kotlinx.coroutines.rx3.rxSingle { mPulsateUserUseCases.getUserUpdates.invoke() }
        val recordsSingle = kotlinx.coroutines.rx3.rxSingle { mPulsateRoomManager.getAllScreenRecords() }
        val fcmTokenSingle = PulsateFirebaseMessagingService.getFcmToken()
        val locationSingle = PulsateProvider.getDI(mApplication).locationManager().getLastLocation()
            .onErrorReturnItem(Location("null"))

        return Single.zip(
            settingsSingle, userSingle, actionsSingle, updatesSingle,
            recordsSingle, fcmTokenSingle, locationSingle
        ) { settings, user, actions, updates, screenRecords, fcmToken, location ->
            PulsateUpdateDataBody(
                mApplication,
                settings.guid,
                fcmToken,
                user,
                location,
                updates = updates,
                actions = actions,
                screenRecords = screenRecords
            )
        }
            .flatMapObservable { updateDataBody ->
                mPulsateRequestManager.updateUser(updateDataBody)
            }
            .doOnError { throwable ->
                if (throwable is HttpException) {
                    // As in endSessionUpdateData, only an HTTP 500 clears local data on failure.
                    if (throwable.code() == 500) {
                        deleteAllUserData()
                    }
                }
            }
            .doOnNext {
                // Launches the cleanup for each emitted item without waiting for it.
                deleteAllUserData()
            }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Reads each input one after another instead of zipping them, with each await suspending until
     * its source finishes. Any failure is thrown to the caller, and no request is sent after it.
     */
    suspend fun updateUserKotlin() {
        log("PulsateDataManager - updateUserKotlin()")

        val settings = mPulsateRoomManager.getPulsateSettings()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .await()

        val user = mPulsateUserUseCases.getUserData.invoke()
        val updates = mPulsateUserUseCases.getUserUpdates.invoke()
        val actions = mPulsateUserUseCases.getUserActions.invoke()
        val screenRecords = mPulsateRoomManager.getAllScreenRecords()
        val fcmToken = PulsateFirebaseMessagingService.getFcmToken()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .await()

        // This location Single has no onErrorReturnItem, so a failed lookup throws from await
        // instead of using the fallback Location.
        val location = PulsateProvider.getDI(mApplication).locationManager().getLastLocation().await()

        val updateDataBody = PulsateUpdateDataBody(
            mApplication,
            settings.guid,
            fcmToken,
            user,
            location,
            updates = updates,
            actions = actions,
            screenRecords = screenRecords
        )

        // This path does not call deleteAllUserData after the request; the suspend call's result
        // is not returned to the caller.
        mPulsateRequestManager.updateUserKotlin(updateDataBody)
    }
}
