/*
 * Gathers SDK helpers for the API access token, device GUIDs, periodic WorkManager scheduling, a
 * hashed database secret, date and name formatting, and feed click routing. Each instance holds
 * one lazily filled access token. It can be set from auth data, or, when read while empty, built
 * from manifest meta-data and then from the settings database, both hashed by
 * createApiAccessTokenWith. getJobInitialDelay produces the minute delay that
 * enqueueUniquePeriodicWork expects, and getWorkManager supplies the manager it enqueues on. Feed
 * clicks pass from handleFeedClick through handleCardClick to handleCallToAction, which hands a
 * built intent to PulsateCallToActionActivity.
 */
package com.obvora.internal.util

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Base64
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.google.gson.Gson
import com.obvora.external.pulsate.common.PulsateAuthData
import com.obvora.internal.Pulsate
import com.obvora.internal.PulsateProvider
import com.obvora.internal.common.PulsateConstants
import com.obvora.internal.data.model.feed.cards.PulsateFeedItem
import com.obvora.internal.data.model.feed.cards.PulsateFeedItemCard
import com.obvora.internal.data.model.feed.cards.PulsateFeedItemTalk
import com.obvora.internal.data.model.feed.cards.parts.attrs.PulsateCardCallToActionAttrs
import com.obvora.internal.data.room.PulsateRoomManager
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.rx3.await
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Helper class for SDK functions which do not require a Context
 */
internal class PulsateUtils(
    private val mApplication: Application,
    private val mPulsateRoomManager: PulsateRoomManager
) {

    /**
     * Empty means not yet resolved. getApiAccessToken() treats a blank value as a cue to
     * regenerate, so the field stays empty across calls until some source supplies both an ID and
     * a key.
     */
    private var accessToken = ""

    init {
        createGUID()
    }

    companion object {

        /**
         * Builds a UUID from hash codes of PulsateDeviceUtils.appName, serial and androidID, so
         * the same values give the same ID every time. The Int sum in the first half can wrap
         * before it is widened to Long, and the second half puts the serial hash in the high 32
         * bits.
         */
        private fun createOldGUID(): UUID {
            val part1 = (PulsateDeviceUtils.appName.hashCode() + PulsateDeviceUtils.serial.hashCode() + PulsateDeviceUtils.androidID.hashCode()).toLong()
            val part2 = (PulsateDeviceUtils.serial.hashCode().toLong() shl 32) or PulsateDeviceUtils.androidID.hashCode().toLong()
            return UUID(part1, part2)
        }

        /**
         * Creates an API access token using the app ID and API key provided
         * @param appId The app ID assigned to the app
         * @param appKey The api key assigned to the app
         * @return The API access token
         */
        @Throws(NoSuchAlgorithmException::class)
        fun createApiAccessTokenWith(appId: String?, appKey: String?): String {
            // Hashes the plain concatenation of ID then key. A null argument is formatted as the
            // text null, so it still yields a token.
            val sha256: MessageDigest = MessageDigest.getInstance("SHA-256")
            val appString = String.format("%s%s", appId, appKey)
            sha256.update(appString.toByteArray())
            val digest: ByteArray = sha256.digest()
            val hexString = StringBuilder()
            for (aMessageDigest in digest) {
                // Adding 0x100 forces three hex digits, so substring(1) keeps a zero-padded pair:
                // byte 0x05 gives 105 then 05, and byte -1 gives 1ff then ff. The 32-byte digest
                // becomes 64 lowercase hex characters.
                val h = ((aMessageDigest.toInt() and 0xFF) + 0x100).toString(16).substring(1)
                hexString.append(h)
            }
            return hexString.toString()
        }

        /**
         * Creates a random GUID for the device
         * @return A string representation of the device's GUID
         */
        fun createGUID(): String {
            // From Android P on, each call returns a fresh random UUID. Below P the value comes
            // from createOldGUID and repeats for the same device values.
            val uuid = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                UUID.randomUUID()
            } else {
                createOldGUID()
            }
            return uuid.toString()
        }

        /**
         * This builds a simple Worker request.
         * The worker runs after a set time defined in initialDelay
         * @param initialDelay The amount of minutes you want to elapse before running the worker
         */
        fun enqueueUniquePeriodicWork(
            workerClass: Class<out ListenableWorker?>,
            context: Context,
            uniqueWorkName: String,
            initialDelay: Long
        ) {
            // Each run waits for a connected network.
            val networkConstraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            // Repeats every hour once the first delay, given in minutes, has passed. The work name
            // is also used as the tag.
            val request = PeriodicWorkRequest.Builder(workerClass, 1, TimeUnit.HOURS)
                .setInitialDelay(initialDelay, TimeUnit.MINUTES)
                .setConstraints(networkConstraints)
                .addTag(uniqueWorkName)
                .build()
            // REPLACE cancels any existing work under the same name and schedules this request in
            // its place. When getWorkManager returns null, nothing is scheduled and no error
            // reaches the caller.
            getWorkManager(context)?.enqueueUniquePeriodicWork(
                uniqueWorkName,
                ExistingPeriodicWorkPolicy.REPLACE,
                request
            )
        }

        /**
         * Recomputed on every read. It takes the SHA-256 of the two joined parts and hex-encodes
         * it as createApiAccessTokenWith does. It then Base64-encodes that 64-character text with
         * DEFAULT flags, which insert line breaks.
         */
        val databaseSecret: String
            get() = runCatching {
                val sha256: MessageDigest = MessageDigest.getInstance("SHA-256")
                val appString = String.format(
                    "%s%s",
                    "<DATABASE_SECRET_PART_1>",
                    "<DATABASE_SECRET_PART_2>"
                )
                sha256.update(appString.toByteArray())
                val digest: ByteArray = sha256.digest()
                val hexString = StringBuilder()
                for (aMessageDigest in digest) {
                    val h =
                        ((aMessageDigest.toInt() and 0xFF) + 0x100).toString(16).substring(1)
                    hexString.append(h)
                }
                Base64.encodeToString(
                    hexString.toString().toByteArray(StandardCharsets.UTF_8),
                    Base64.DEFAULT
                )
            }.getOrElse {
                // The two listed failure types are reported to the NewRelic manager and rethrown
                // as different unchecked exceptions. Any other error propagates unchanged.
                when(it) {
                    is NoSuchAlgorithmException -> {
                        PulsateProvider.getDI().pulsateNewRelicManager().caughtException(it);
                        throw(IllegalArgumentException("NoSuchAlgorithmExceptions", it.cause))
                    }
                    is NullPointerException -> {
                        PulsateProvider.getDI().pulsateNewRelicManager().caughtException(it);
                        throw(IllegalStateException("getDatabaseSecretBuilder failed"))
                    }
                    else -> { throw(it) }
                };
            }

        // Note: SimpleDateFormat is not safe to use across multiple threads
        fun getDate(milliSeconds: Long): String {

            // A new formatter is made on each call, so no instance is shared across threads. Times
            // are shown in UTC with a 12-hour hour field, so 0 ms gives 01/01/1970 12:00:00.000.
            val formatter = SimpleDateFormat("dd/MM/yyyy hh:mm:ss.SSS", Locale.getDefault())
            formatter.timeZone = TimeZone.getTimeZone("UTC")

            val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            calendar.timeInMillis = milliSeconds

            return formatter.format(calendar.time)
        }

        fun getGson(): Gson {
            // Looked up from the dependency container on every call, not cached here.
            return PulsateProvider.getDI().gson();
        }

        fun getInitials(fullname: String): String {
            return if (fullname.isEmpty()) {
                ""
            } else {
                // Splitting on single spaces leaves empty pieces wherever spaces repeat, and those
                // pieces are dropped, so John  Smith gives JS. Letter case is kept as written.
                fullname.split(" ").mapNotNull {
                    if (it.isNotEmpty()) {
                        it[0]
                    } else {
                        null
                    }
                }.joinToString("")
            }
        }

        /**
         * Determines the initial delay for all periodic work based on a template [initialDelayDate]
         */
        fun getJobInitialDelay(): Long {
            // Targets 12:00:00 local time today, or tomorrow if that moment has passed. At 13:30
            // the target is 12:00 the next day, 22.5 hours away, which gives 1350; at 11:00 it
            // gives 60. The current milliseconds carry over to the target, and toMinutes
            // truncates.
            val now = Calendar.getInstance()
            val initialDelayDate = Calendar.getInstance()
            val repeatDelayStartHour = 12
            val repeatDelayStartMin = 0
            val repeatDelayStartSec = 0

            // Apply work on every interval at the same time repeatDelayTime
            initialDelayDate[Calendar.HOUR_OF_DAY] = repeatDelayStartHour;
            initialDelayDate[Calendar.MINUTE] = repeatDelayStartMin;
            initialDelayDate[Calendar.SECOND] = repeatDelayStartSec;

            // If the set time to do work at, has passed, then implied to do it the next day
            if (initialDelayDate.before(now)) {
                initialDelayDate.add(Calendar.HOUR_OF_DAY, 24);
            }
            val initialDelay = initialDelayDate.timeInMillis - now.timeInMillis;

            return TimeUnit.MILLISECONDS.toMinutes(initialDelay)
        }

        const val TAG = "PulsateUtils"

        /**
         * If [context] is NOT compatible with WorkManager, the worker won't enqueue
         */
        fun getWorkManager(context: Context?): WorkManager? {
            return try {
                // A null context fails here on the non-null assertion and is caught like any other
                // error. The fallback then fails the same way, so the result is null.
                WorkManager.getInstance(context!!)
            } catch (e: Exception) {
                PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)

                try {
                    // After the first failure is reported, the manager is initialized and fetched
                    // once more. A second failure is also reported and yields null.
                    Pulsate.initializeWorkManager(context!!)

                    WorkManager.getInstance(context)
                } catch (e: Exception) {
                    PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
                    null
                }
            }
        }


    }

    /**
     * Overwrites the cached token only when both ID and key are non-blank. Otherwise the previous
     * token is kept.
     */
    @Throws(NoSuchAlgorithmException::class)
    fun getApiAccessToken(authData: PulsateAuthData) {
        val appId = authData.mAppId
        val apiKey = authData.mAppKey

        if (appId.isNotBlank() && apiKey.isNotBlank()) {
            accessToken = createApiAccessTokenWith(appId, apiKey)
        }
    }

    /**
     * This checks the manifest and the database table for an access token if none was set
     */
    fun getApiAccessToken(): String {
        // When no token is set yet, it is generated before the caller gets it.
        if (accessToken.isBlank()) {
            // Blocks the calling thread until both sources have been tried on the IO dispatcher.
            // If neither yields a token, the field stays blank and the next call tries again.
            runBlocking(Dispatchers.IO) {
                generateApiAccessToken()
            }
        }

        return accessToken
    }

    /**
     * The database step runs second, so a non-blank database token replaces one taken from the
     * manifest.
     */
    private suspend fun generateApiAccessToken() {
        // (1) Locate the app and api key in the AndroidManifest.xml meta-data
        generateTokenWithMetaData().let {
            if (it.isNotBlank()) {
                accessToken = it
            }
        }

        // (2) Locate the app and api key in the database
        generateTokenWithDatabase().let {
            if (it.isNotBlank()) {
                accessToken = it
            }
        }
    }

    /**
     * Generates an API access token from the data set in the AndroidManifest.xml file
     */
    private fun generateTokenWithMetaData(): String {
        return try {
            // API 33 and later use the flags-object overload; older versions use the deprecated
            // int overload.
            val applicationInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mApplication.packageManager.getApplicationInfo(
                    mApplication.packageName,
                    PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong())
                )
            } else {
                @Suppress("DEPRECATION")
                mApplication.packageManager.getApplicationInfo(
                    mApplication.packageName,
                    PackageManager.GET_META_DATA
                )
            }

            // When the app declares no meta-data the bundle is null, so this call throws and the
            // catch below returns an empty string.
            val appId = applicationInfo.metaData.getString("PulsateAppId")
            val apiKey = applicationInfo.metaData.getString("PulsateAppKey")

            if (appId != null && !appId.isBlank() && apiKey != null && !apiKey.isBlank()) {
                createApiAccessTokenWith(appId, apiKey)
            } else {
                ""
            }
        } catch (e: Exception) {
            PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
            ""
        }
    }

    /**
     * Generates an API access token from the data set in PulsateSettingsDBO
     */
    private suspend fun generateTokenWithDatabase(): String {
        return try {
            // await suspends until the settings source emits. Any error, including one raised by
            // await, is reported and turned into an empty string.
            val latestSettingsDboRequest = mPulsateRoomManager.getPulsateSettings()

            val settingsDbo: PulsateSettingsDBO = latestSettingsDboRequest.await()
            val appId = settingsDbo.appId
            val apiKey = settingsDbo.apiKey

            if (appId.isNotBlank() && apiKey.isNotBlank()) {
                createApiAccessTokenWith(appId, apiKey)
            } else {
                ""
            }
        } catch (e: Exception) {
            PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
            ""
        }
    }

    /**
     * Codes for the destination argument of handleFeedClick. handleCardClick does nothing for any
     * other value.
     */
    object PulsateCardDestination {
        const val VIEW_MORE = 0;
        const val REPLY = 1;
        const val CARD = 2;
    }

    /**
     * Converts the given list of card attributes into a list of in app events
     */
    private fun getInAppEvents(attrs: PulsateCardCallToActionAttrs): List<String> {
        val inAppEvents = mutableListOf<String>()
        // Collects the first component of each entry and keeps their order.
        for ((key) in attrs.inAppEvents) {
            inAppEvents.add(key)
        }
        return inAppEvents
    }

    private fun handleCardClick(card: PulsateFeedItemCard, destination: Int) {
        val attrs = card.frontCallToActionAttrs
        when (destination) {
            // VIEW_MORE uses the card's front call-to-action settings and does nothing when the
            // card has none.
            PulsateCardDestination.VIEW_MORE -> if(attrs != null) {
                handleCallToAction(
                    PulsateConstants.CTAOrigin.CUSTOM_CARD,
                    card.campaignGuid,
                    "0",
                    attrs.destination,
                    attrs.destinationType,
                    getInAppEvents(attrs)
                );
            };
            // REPLY and CARD open fixed targets with no in-app events, whatever the card's
            // settings.
            PulsateCardDestination.REPLY -> handleCallToAction(
                PulsateConstants.CTAOrigin.CUSTOM_CARD,
                card.campaignGuid,
                "0",
                "card_thread",
                "card_thread",
                arrayListOf()
            );
            PulsateCardDestination.CARD -> handleCallToAction(
                PulsateConstants.CTAOrigin.CUSTOM_CARD,
                card.campaignGuid,
                "0",
                "card",
                "card",
                arrayListOf()
            )
        }
    }

    fun handleCallToAction(origin: PulsateConstants.CTAOrigin?, campaignGuid: String?, notificationPosition: String?, destination: String?, destinationType: String?, inAppEvents: List<String>?) {
        val context = mApplication;

        // The intent carries every argument as given, nulls included. The application serves as
        // the context, and the first argument passed to handleCTAClick is null.
        val intent = PulsateCallToActionActivity.getIntent(
            origin,
            campaignGuid,
            notificationPosition,
            destination,
            destinationType,
            inAppEvents
        );
        PulsateCallToActionActivity.handleCTAClick(null, context, intent);
    }

    fun handleFeedClick(item: PulsateFeedItem?, destination: Int) {
        // Only cards use destination. Talk items always open their thread, and null or other item
        // types are ignored.
        if (item is PulsateFeedItemCard) {
            handleCardClick(item, destination);
        } else if ( item is PulsateFeedItemTalk) {
            // Takes the first component of the talk item as its campaign GUID.
            val (campaignGuid) = item;
            this.handleCallToAction(
                PulsateConstants.CTAOrigin.CUSTOM_CARD,
                campaignGuid,
                "0",
                "thread",
                "thread",
                arrayListOf()
            );
        }
    }
}
