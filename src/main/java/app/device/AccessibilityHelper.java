package app.device;

import android.content.Context;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

/**
 * Whether a screen reader or other accessibility service is on, and spoken announcements to it.
 */
public final class AccessibilityHelper {

    public static boolean isAccessibilityEnabled(Context context) {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled();
    }

    /**
     * Has the accessibility service speak the message; nothing while none is on.
     */
    public static void announce(Context context, String message) {
        // This check is required: sendAccessibilityEvent throws IllegalStateException while
        // accessibility is off.
        if (!isAccessibilityEnabled(context)) {
            return;
        }
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT);
        // The service speaks the entries of the event's text list.
        event.getText().add(message);
        ((AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE)).sendAccessibilityEvent(event);
    }
}
