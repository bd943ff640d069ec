/*
 * Wraps cancelling one notification id on the service's notification manager as a Runnable, so it
 * can run wherever a Runnable is expected.
 */
package foreground;

import androidx.work.impl.foreground.SystemForegroundService;

public final class ServiceCancelRunnable implements Runnable {
    public final int notificationId;
    public final SystemForegroundService service;

    public ServiceCancelRunnable(SystemForegroundService systemForegroundService, int i) {
        this.service = systemForegroundService;
        this.notificationId = i;
    }

    @Override
    public final void run() {
        this.service.mNotificationManager.cancel(this.notificationId);
    }
}
