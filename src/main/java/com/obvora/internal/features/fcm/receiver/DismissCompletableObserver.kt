/*
 * Cancels the notification posted under guid.hashCode() once a Completable ends, whether it
 * completes or fails; on failure the exception is passed to the DI exception logger first.
 * onSubscribe ignores the Disposable, so the wait cannot be cancelled through this observer.
 */
package com.obvora.internal.features.fcm.receiver

import androidx.core.app.NotificationManagerCompat
import com.obvora.internal.PulsateProvider
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.disposables.Disposable

internal class DismissCompletableObserver(private val guid: String, private val notificationManager: NotificationManagerCompat) : CompletableObserver {
  override fun onSubscribe(d: Disposable) {
  }

  override fun onComplete() {
    PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_FCM, PulsateLogTag.PULSATE_FCM, "PulsateNotificationQuickReplyService - dismissNotification onComplete - guid: $guid guid.hashCode: ${guid.hashCode()}")
    notificationManager.cancel(guid.hashCode())
  }

  /**
   * Errors still cancel the notification, so the "replied" notice never stays on screen when the
   * timer fails.
   */
  override fun onError(e: Throwable) {
    PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_FCM, PulsateLogTag.PULSATE_FCM, "PulsateNotificationQuickReplyService - dismissNotification onError - guid: $guid guid.hashCode: ${guid.hashCode()}")
    PulsateProvider.getDI().logException(e)
    notificationManager.cancel(guid.hashCode())
  }
}
