package app.device;

import android.content.Context;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

/**
 * Speaks to the user through the device's accessibility service, when one is on.
 */
public final class AccessibilityHelper {

	private AccessibilityHelper() {
	}

	public static boolean isAccessibilityEnabled(Context context) {
		AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
		return manager != null && manager.isEnabled();
	}

	/**
	 * Has the accessibility service read the message out; nothing happens while none is on.
	 */
	public static void announce(Context context, CharSequence message) {
		if (!isAccessibilityEnabled(context)) {
			return;
		}
		AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT);
		event.getText().add(message);
		((AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE)).sendAccessibilityEvent(event);
	}
}
