package notificationtray;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * The app's entries in the notification tray.
 */
public final class NotificationController {

    private final NotificationManagerCompat manager;

    public NotificationController(Context context) {
        manager = NotificationManagerCompat.from(context);
    }

    /** Removes the entry posted under this id (and tag, which may be null). */
    public void cancel(int id, String tag) {
        // NotificationManagerCompat takes the tag first, then the id; a null tag matches entries
        // posted without one.
        manager.cancel(tag, id);
    }
}
