/*
 * Broadcast receiver that handles a reply typed into a notification. onReceive reads the guid and
 * type extras set by getPendingIntent plus the reply text, records a reply user action on a
 * background coroutine, and sends the text through PulsateThreadUtils, taking the card or plain
 * message path by type. Whether the send succeeds or fails, dismissNotification shows a short
 * "replied" notification under the same id, and a DismissCompletableObserver cancels it five
 * seconds later.
 */
package com.obvora.internal.features.fcm.receiver

import android.app.Application
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.RemoteInput
import com.obvora.R
import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.model.feed.messages.PulsateMessage
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.feed.thread.PulsateThreadUtils
import com.obvora.internal.util.PulsateDeviceUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class PulsateNotificationQuickReplyService : BroadcastReceiver {
  /**
   * SupervisorJob keeps one failed action insert from cancelling the scope, so later launches
   * still run; the work runs on the IO pool.
   */
  private val mScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
  /**
   * Passed to each launch so a failing insert is logged instead of crashing the process.
   */
  private val mHandler = ExceptionLogger(CoroutineExceptionHandler.Key)

  constructor()

  private fun dismissNotification(context: Context, guid: String) {
    PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_FCM, PulsateLogTag.PULSATE_FCM, "PulsateNotificationQuickReplyService - dismissNotification - guid: $guid guid.hashCode: ${guid.hashCode()}")
    val channelIdReply = context.getString(R.string.pulsate_notification_channel_id)
    val builder = NotificationCompat.Builder(context, channelIdReply)
    builder.setSmallIcon(R.drawable.ic_notification)
    builder.setContentText(context.getString(R.string.pulsate_notification_replied))
    val notification = builder.build()
    val manager = NotificationManagerCompat.from(context)

    // Without push permission nothing is posted, but the timer below still cancels this id,
    // removing any notification already shown under it.
    if (PulsateDeviceUtils.isPushPermissionGranted()) {
      manager.notify(guid.hashCode(), notification)
    }

    // Remove the "replied" notification after a short delay
    Completable.timer(5, TimeUnit.SECONDS)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(DismissCompletableObserver(guid, manager))

  }

  private fun getMessageText(intent: Intent): CharSequence? {
    val remoteInput = RemoteInput.getResultsFromIntent(intent)
    // Returns null when the intent has no RemoteInput results or nothing under "key_text_reply";
    // that key must match the one the reply action was built with.
    return remoteInput?.getCharSequence("key_text_reply")
  }

  override fun onReceive(context: Context, intent: Intent) {
    // Process & Dismiss the notification
    val bundle = intent.extras
    if (bundle != null) {
      // Missing extras fall back to empty strings, so an absent type takes the non-card branch.
      val guid = bundle.getString("PULSATE_GUID", "")
      val destination = bundle.getString("PULSATE_TYPE", "")
      // With no reply text, nothing is logged, recorded or sent.
      val message = getMessageText(intent) ?: return

      PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_FCM, PulsateLogTag.PULSATE_FCM, "PulsateNotificationQuickReplyService - guid: $guid destination: $destination message: $message")

      // Only the exact type "card" uses the card endpoint and records the action as "campaign";
      // every other type, including empty, is sent as a "talk" message.
      if (destination == "card") {
        val userUseCases = PulsateProvider.getDI().userUseCases()
        mScope.launch(mHandler) {
          userUseCases.insertUserAction.invoke(guid, "push_button_click_reply", "campaign", true)
        }
        PulsateThreadUtils.sendMessageForCard(guid, message.toString(), object :
          Observer<PulsateMessage> {
          override fun onError(e: Throwable) {
            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_FCM, PulsateLogTag.PULSATE_FCM, "PulsateNotificationQuickReplyService - sendMessageForCard onError")
            PulsateProvider.getDI().logException(e)
            // Dismissing in onError as well as onNext means the "replied" notice appears even when
            // the send failed.
            dismissNotification(context, guid)
          }

          override fun onComplete() {}
          override fun onNext(response: PulsateMessage) {
            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_FCM, PulsateLogTag.PULSATE_FCM, "PulsateNotificationQuickReplyService - sendMessageForCard onNext")
            dismissNotification(context, guid)
          }

          override fun onSubscribe(d: Disposable) {}
        })
      } else {
        val userUseCases = PulsateProvider.getDI().userUseCases()
        mScope.launch(mHandler) {
          userUseCases.insertUserAction.invoke(guid, "push_button_click_reply", "talk", true)
        }
        PulsateThreadUtils.sendMessage(guid, message.toString(), object : Observer<PulsateMessage> {
          override fun onError(e: Throwable) {
            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_FCM, PulsateLogTag.PULSATE_FCM, "PulsateNotificationQuickReplyService - sendMessage onError")
            PulsateProvider.getDI().logException(e)
            dismissNotification(context, guid)
          }

          override fun onComplete() {}
          override fun onNext(response: PulsateMessage) {
            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_FCM, PulsateLogTag.PULSATE_FCM, "PulsateNotificationQuickReplyService - sendMessage onNext")
            dismissNotification(context, guid)
          }

          override fun onSubscribe(d: Disposable) {}
        })
      }
    }

  }

  companion object {
    /**
     * The request code is the hash of guid plus "reply", so each guid gets its own PendingIntent,
     * and FLAG_UPDATE_CURRENT refreshes the extras when the same guid is used again.
     */
    fun getPendingIntent(application: Application?, guid: String, type: String?): PendingIntent {
      val pendingIntent: PendingIntent
      val replyIntent = Intent(application, PulsateNotificationQuickReplyService::class.java)
      replyIntent.putExtra("PULSATE_GUID", guid)
      replyIntent.putExtra("PULSATE_TYPE", type)

      // Android 12 and later require a mutability flag, and FLAG_MUTABLE lets the system add the
      // RemoteInput text to the fired intent.
      pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        PendingIntent.getBroadcast(application, ("${guid}reply").hashCode(), replyIntent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
      } else {
        PendingIntent.getBroadcast(application, ("${guid}reply").hashCode(), replyIntent, PendingIntent.FLAG_UPDATE_CURRENT)
      }
      return pendingIntent
    }
  }
}
