package app.device;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Detects when the keyboard is opened and closed in the UI
 * Uses the view tree observer to monitor the size of the root view
 * When the root view's visible area changes significantly, it can be determined
 * that the keyboard has appeared or disappeared.
 */
public final class KeyboardVisibilityDetector implements ViewTreeObserver.OnGlobalLayoutListener {

	public final LinkedList listeners = new LinkedList();
	public boolean keyboardOpen;
	public final View rootView;

	public KeyboardVisibilityDetector(View view) {
		rootView = view;
		keyboardOpen = false;
		// Registration happens in the constructor. Building a second detector for the same root
		// view doubles the notifications.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	/**
	 * Add a listener to be notified when keyboard opens or closes.
	 */
	public final void addListener(KeyboardListener listener) {
		listeners.add(listener);
	}

	/**
	 * This method is called automatically when the root view tree changes
	 * It calculates the difference in the root view height to determine
	 * whether the keyboard has appeared or disappeared
	 */
	@Override
	public final void onGlobalLayout() {
		Rect rect = new Rect();

		rootView.getWindowVisibleDisplayFrame(rect);
		DisplayMetrics metrics = rootView.getResources().getDisplayMetrics();
		// Example: the root is 2000 px tall and the visible frame is 1400 px, so 600 px is treated
		// as keyboard height.
		int keypadHeight = rootView.getRootView().getHeight() - (rect.bottom - rect.top);

		// If keyboard height exceeds threshold and keyboard not already open --> keyboard opened
		if (!keyboardOpen && (float)keypadHeight > 128F * metrics.density) {
			keyboardOpen = true;
			for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
				KeyboardListener listener = (KeyboardListener)iterator.next();
				// Null entries in the list are skipped instead of being called.
				if (listener != null)
					listener.onKeyboardOpened(keypadHeight);
			}
			return;
		}

		// If keyboard height falls below threshold and keyboard is open --> keyboard closed
		if (keyboardOpen && (float)keypadHeight <= 128F * metrics.density) {
			keyboardOpen = false;
			Iterator iterator = listeners.iterator();
			while (iterator.hasNext()) {
				KeyboardListener listener = (KeyboardListener)iterator.next();
				if (listener != null)
					listener.onKeyboardClosed();
			}
		}
	}

	/**
	 * Listener interface for keyboard open/close events.
	 */
	public interface KeyboardListener {
		/**
		 * Receives the obscured height in pixels.
		 */
		void onKeyboardOpened(int i);

		void onKeyboardClosed();
	}
}
