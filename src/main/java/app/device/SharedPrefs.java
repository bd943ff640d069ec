package app.device;

import android.content.SharedPreferences;

/**
 * The app's default SharedPreferences (set by IFSApplication). Writes use commit(), so a value is on
 * disk before the next read. putInt and putLong take the value first, as their callers pass it.
 */
public final class SharedPrefs {

	/**
	 * This must be set before any call here, or every method throws NullPointerException.
	 */
	public static SharedPreferences prefs;

	public static void putBoolean(String key, boolean value) {
		// commit() writes synchronously, so each put or remove blocks the calling thread until the
		// disk write ends.
		prefs.edit().putBoolean(key, value).commit();
	}

	public static void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	public static void putInt(int value, String key) {
		prefs.edit().putInt(key, value).commit();
	}

	public static void putLong(long value, String key) {
		prefs.edit().putLong(key, value).commit();
	}

	/** A missing flag reads as false. */
	public static boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

	public static boolean getBoolean(String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}

	/** A missing value reads as null. */
	public static String getString(String key) {
		return prefs.getString(key, null);
	}

	public static String getString(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}

	/**
	 * A missing value reads as 0, as it does in getLong.
	 */
	public static int getInt(String key) {
		return prefs.getInt(key, 0);
	}

	/**
	 * The default comes first, in the same order as putInt.
	 */
	public static int getInt(int defaultValue, String key) {
		return prefs.getInt(key, defaultValue);
	}

	public static long getLong(String key) {
		return prefs.getLong(key, 0L);
	}

	public static boolean contains(String key) {
		return prefs.contains(key);
	}

	public static void remove(String key) {
		prefs.edit().remove(key).commit();
	}
}
