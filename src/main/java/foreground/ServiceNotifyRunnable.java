/*
 * Captures a service, a notification id and a notification. When run, it posts that notification
 * under that id through the service's notification manager. Posting again with the same id
 * replaces the earlier notification.
 */
package foreground;

import android.app.Notification;

import androidx.work.impl.foreground.SystemForegroundService;

public final class ServiceNotifyRunnable implements Runnable {
    public final Notification notification;
    public final int notificationId;
    public final SystemForegroundService service;

    public ServiceNotifyRunnable(SystemForegroundService systemForegroundService, int i, Notification notification) {
        this.service = systemForegroundService;
        this.notificationId = i;
        this.notification = notification;
    }

    @Override
    public final void run() {
        this.service.mNotificationManager.notify(this.notificationId, this.notification);
    }
}
