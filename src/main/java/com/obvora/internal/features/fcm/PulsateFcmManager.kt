package com.obvora.internal.features.fcm

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.RemoteInput
import com.google.firebase.messaging.RemoteMessage
import com.obvora.R
import com.obvora.external.pulsate.listener.IPulsateBadgeUpdateListener
import com.obvora.external.pulsate.listener.IPulsateValueListener
import com.obvora.external.pulsate.manager.sub.IPulsateFcmManager
import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.PulsateDataManager
import com.obvora.internal.data.room.PulsateAppDatabase
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.fcm.receiver.PulsateNotificationQuickReplyService
import com.obvora.internal.features.user.use_case.PulsateUserUseCases
import com.obvora.internal.util.PulsateDeviceUtils
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Push state of the device as the SDK tracks it, and the push messages it receives: each one is
 * shown in the tray (a Pulsate message with a quick-reply field), logged, and the inbox is brought
 * up to date.
 */
class PulsateFcmManager internal constructor(
    private val mApplication: Application,
    private val mDatabase: PulsateAppDatabase,
    private val mPulsateDataManager: PulsateDataManager,
    private val mPulsateUserUseCases: PulsateUserUseCases
) : IPulsateFcmManager {

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later calls still run.
     */
    private val mScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Push changes made on the device (token, opt-in) that are still to be sent with a user update.
     */
    private val mLocalChanges = HashMap<String, Any>()
    private var mBadgeUpdateListener: IPulsateBadgeUpdateListener? = null

    private fun log(message: String) {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_FCM_MANAGER, PulsateLogTag.PULSATE_FCM, message)
    }

    /**
     * Forgets the pending local changes once the server has them.
     */
    @Synchronized
    fun resetLocalChanges() {
        mLocalChanges.clear()
    }

    /**
     * Shows the message in the tray. A Pulsate message (its data names a guid) gets a reply field
     * and refreshes the inbox. Tapping the entry opens the message's click action in this app,
     * with the message's data and the entry's id (NOTIFICATION_ID_KEY) as extras.
     * @return false when the message has nothing to show
     */
    fun onMessageReceived(remoteMessage: RemoteMessage?): Boolean {
        // A null message shows nothing and leaves the badge listener untold.
        if (remoteMessage == null) {
            return false
        }
        val data = remoteMessage.data
        val guid = data["guid"]
        // The notification payload wins over the data keys. The title may end up null, and the
        // entry then has no title.
        val title = remoteMessage.notification?.title ?: data["title"]
        val text = remoteMessage.notification?.body ?: data["alert"]
        // With no text, nothing is shown or logged, and the inbox is not refreshed.
        if (text == null) {
            return false
        }
        // The same guid always gives the same id. A repeat of a message then replaces its earlier
        // tray entry, and its PendingIntent (same request code, FLAG_UPDATE_CURRENT). Two
        // different keys with equal hashes also replace each other.
        val id = (guid ?: remoteMessage.messageId ?: text).hashCode()
        log("PulsateFcmManager - onMessageReceived guid: $guid id: $id")
        mPulsateDataManager.insertPulsateLog(PulsateLogTag.PULSATE_FCM.name, "Push received: ${guid ?: title}")

        val action = remoteMessage.notification?.clickAction ?: data["click_action"]
        // setPackage keeps the click action inside this app. With no launch intent, an empty
        // Intent is used.
        val tap = (if (action != null) Intent(action).setPackage(mApplication.packageName)
            else mApplication.packageManager.getLaunchIntentForPackage(mApplication.packageName) ?: Intent())
        for ((key, value) in data) {
            tap.putExtra(key, value)
        }
        // This is put after the data extras, so it overrides a data key of the same name.
        tap.putExtra("NOTIFICATION_ID_KEY", id)
        // FLAG_UPDATE_CURRENT swaps in the new extras for an existing PendingIntent with this id.
        // Android 12 and later require a mutability flag.
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

        val channelId = mApplication.getString(R.string.pulsate_notification_channel_id)
        // Channels exist from API 26. Creating one that already exists again is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mApplication.getSystemService(NotificationManager::class.java).createNotificationChannel(
                NotificationChannel(channelId, mApplication.getString(R.string.pulsate_notification_channel_name),
                    NotificationManager.IMPORTANCE_DEFAULT))
        }
        val builder = NotificationCompat.Builder(mApplication, channelId)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(text)
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(mApplication, id, tap, flags))
        // Only messages with a guid get a reply action and an inbox refresh.
        if (guid != null) {
            val reply = RemoteInput.Builder("key_text_reply")
                .setLabel(mApplication.getString(R.string.pulsate_notification_reply)).build()
            builder.addAction(NotificationCompat.Action.Builder(R.drawable.ic_notification,
                mApplication.getString(R.string.pulsate_notification_reply),
                PulsateNotificationQuickReplyService.getPendingIntent(mApplication, guid, data["type"]))
                .addRemoteInput(reply).build())
            // This refresh is not waited for. Its errors are only logged.
            mPulsateDataManager.getFeedForCurrentUser().subscribe({}, { e -> PulsateProvider.log(null, e) })
        }
        // Without push permission nothing is posted, yet the method still returns true and the
        // badge listener is told.
        if (PulsateDeviceUtils.isPushPermissionGranted()) {
            NotificationManagerCompat.from(mApplication).notify(id, builder.build())
        }
        // The badge is the number of this app's entries now in the tray, not a count of unread
        // messages.
        mBadgeUpdateListener?.onBadgeUpdated(NotificationManagerCompat.from(mApplication).activeNotifications.size)
        return true
    }

    /** Keeps the device's new push token and sends it to the server with a user update. */
    fun onNewToken(token: String) {
        // This locks the same monitor as @Synchronized resetLocalChanges, so a clear and a put
        // never interleave.
        synchronized(this) { mLocalChanges["fcmToken"] = token }
        // The token is saved to the settings before the user update is sent. If the settings
        // cannot be read, there is no update and the token stays only in mLocalChanges.
        mDatabase.pulsateSettingsDao().getPulsateSettings().subscribeOn(Schedulers.io())
            .doOnSuccess { mDatabase.pulsateSettingsDao().insertPulsateSettings(it.copy(fcmToken = token)) }
            .flatMapObservable { mPulsateDataManager.updateUser() }
            .subscribe({}, { e -> PulsateProvider.log(null, e) })
    }

    fun isPushNotificationEnabled(listener: IPulsateValueListener<Boolean?>?) {
        // Errors go to listener.onError. The answer arrives on an IO thread. A null listener drops
        // both.
        mScope.launch(CoroutineExceptionHandler { _, e -> listener?.onError(e) }) {
            listener?.onSuccess(mPulsateUserUseCases.getUserData().isPushEnabled)
        }
    }

    fun setPushNotificationEnabled(enabled: Boolean) {
        // The change is recorded for the next user update even if the stored setting fails to
        // change.
        synchronized(this) { mLocalChanges["isPushEnabled"] = enabled }
        mScope.launch(CoroutineExceptionHandler { _, e -> PulsateProvider.logError(exception = e) }) {
            mPulsateUserUseCases.updateUserData { it.copy(isPushEnabled = enabled) }
        }
        // This server call runs apart from the local update above; one failing does not stop the
        // other.
        mPulsateDataManager.setPushPreferences(!enabled).subscribe({}, { e -> PulsateProvider.log(null, e) })
    }

    fun setBadgeUpdateListener(listener: IPulsateBadgeUpdateListener?) {
        // There is one listener at a time. A new one replaces the old, and null removes it.
        mBadgeUpdateListener = listener
    }
}
