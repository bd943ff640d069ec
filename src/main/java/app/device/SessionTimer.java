package app.device;

import android.os.Handler;
import android.os.Looper;

import app.listeners.SessionTimeoutListener;
import app.registry.SessionState;

/**
 * The signed-in session's inactivity timer. Every touch or key restarts it; when it runs out while
 * a screen is in front, that screen's listener is told (onSessionTimeout), and a screen coming back
 * after a longer absence finds the session expired through checkTimeout.
 */
public final class SessionTimer {

	/** Timeout type reported to the listener for a plain inactivity timeout. */
	public static final int TIMEOUT_INACTIVITY = 0;

	/**
	 * 300000 ms, five minutes. A new timer starts with it, and reset returns to it.
	 */
	public static long defaultTimeoutMs = 5 * 60 * 1000L;
	/** The shorter timeout while the user is in the MFA flow. */
	public static long mfaTimeoutMs = 3 * 60 * 1000L;

	public static SessionTimer instance;

	public long timeoutMs = defaultTimeoutMs;
	/** When the running countdown was last (re)started. */
	public long lastTickMs;
	/** Inactive time already counted before the last restart. */
	public long elapsedMs;
	/** The time of the last interaction, set when a screen leaves the front. */
	public long lastInteractionTime;
	public SessionTimeoutListener timeoutListener;

	/**
	 * The handler is bound to the main looper, so expiry and the listener's onSessionTimeout run
	 * on the main thread.
	 */
	public final Handler handler = new Handler(Looper.getMainLooper());
	public final Runnable expiry = new Runnable() {
		@Override
		public void run() {
			onExpired();
		}
	};

	public static synchronized SessionTimer getInstance() {
		if (instance == null) {
			instance = new SessionTimer();
		}
		return instance;
	}

	/** Starts the countdown again from the full timeout. */
	public void restartTimer() {
		cancelTimer();
		elapsedMs = 0L;
		scheduleTimer();
	}

	/** Back to the default timeout, counting from now. */
	public void reset() {
		timeoutMs = defaultTimeoutMs;
		elapsedMs = 0L;
		lastInteractionTime = System.currentTimeMillis();
	}

	/** Arms the countdown for what is left of the timeout; only a signed-in session times out. */
	public void scheduleTimer() {
		// Removed first so that at most one expiry is ever pending.
		handler.removeCallbacks(expiry);
		if (SessionState.getInstance().loggedIn) {
			lastTickMs = System.currentTimeMillis();
			// The timer fires after what is left. With a 300000 ms timeout and 120000 ms already
			// counted, it fires after 180000 ms; the delay is never negative.
			handler.postDelayed(expiry, Math.max(0L, timeoutMs - elapsedMs));
		}
	}

	public void cancelTimer() {
		handler.removeCallbacks(expiry);
	}

	/**
	 * Called when a screen comes to the front. Returns true, and reports the timeout, when the
	 * signed-in session was left alone for longer than the timeout; else arms the countdown.
	 */
	public boolean checkTimeout(long now) {
		// 0 means no interaction is recorded (a new timer, or one that just expired), so no
		// absence is measured.
		if (SessionState.getInstance().loggedIn && lastInteractionTime != 0L
				&& now - lastInteractionTime >= timeoutMs) {
			onExpired();
			return true;
		}
		lastInteractionTime = now;
		restartTimer();
		return false;
	}

	public void onExpired() {
		cancelTimer();
		// Cleared so that a screen coming back does not report the same timeout a second time.
		lastInteractionTime = 0L;
		SessionTimeoutListener listener = timeoutListener;
		if (listener != null) {
			listener.onSessionTimeout(TIMEOUT_INACTIVITY);
		}
	}
}
