package logging;

import android.util.Log;

/**
 * The app's logger. Static callers format a message with one argument; the shared instance
 * (INSTANCE, logger, getLogger()) logs plain messages at debug, info or error level.
 */
public final class AppLogger {

	public static final String TAG = "AppLogger";

	public static final AppLogger INSTANCE = new AppLogger();
	/**
	 * Same object as INSTANCE; getLogger() returns it too.
	 */
	public static final AppLogger logger = INSTANCE;

	public static AppLogger getLogger() {
		return logger;
	}

	public static void log(String format, Object arg) {
		// Only one argument is passed, so a format with more placeholders throws.
		Log.d(TAG, String.format(format, arg));
	}

	public void log(String message) {
		Log.d(TAG, message);
	}

	public void info(String message) {
		Log.i(TAG, message);
	}

	public void error(String message) {
		Log.e(TAG, message);
	}
}
