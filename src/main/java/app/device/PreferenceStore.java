/*
 * Wraps one private SharedPreferences file whose name is URL-encoded before use, and offers string
 * and boolean reads and writes that each commit synchronously. prefsFileExists looks for that file
 * on disk by building the shared_prefs path next to the app's files directory. It encodes the name
 * with the same Utils.urlEncode call as the constructor, so it finds files this class creates.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.banking.bankinglibrary.utils.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

public final class PreferenceStore {

	public final SharedPreferences prefs;

	public PreferenceStore(String fileName) {
		this.prefs = Utils.context.getSharedPreferences(Utils.urlEncode(fileName), Context.MODE_PRIVATE);
	}

	public static boolean prefsFileExists(String fileName) {
		// A null or empty name returns false at once, before any path is built.
		if (TextUtils.isEmpty(fileName))
			return false;

		return hasPrefsFile(Utils.context.getFilesDir().getParentFile().getPath() + "/shared_prefs/", Utils.urlEncode(fileName));
	}

	public static boolean hasPrefsFile(String prefsDirectory, String encodedFileName) {
		// The encoded name gets the .xml suffix, so directory d/shared_prefs/ and name a give
		// d/shared_prefs/a.xml.
		File prefsLocation = new File(prefsDirectory + encodedFileName + ".xml");
		if (!prefsLocation.exists())
			return false;

		return true;
	}

	public final boolean hasKey(String key) {
		return prefs.contains(key);
	}

	public final String getValue(String key) {
		// Returns null when the key is absent.
		return prefs.getString(key, null);
	}

	/**
	 * Sets Value in shared preferences
	 */
	public final void setValue(String key, String value) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(key, value);
		edit.commit();
	}

	/**
	 * Batch updates preference values.
	 */
	public final synchronized void setValues(HashMap hmap) {
		SharedPreferences.Editor edit = prefs.edit();
		for (Iterator iterator = hmap.keySet().iterator(); iterator.hasNext(); ) {
			// Every key and value must be a String, or the casts throw ClassCastException before
			// anything is committed.
			String key = (String) iterator.next();
			edit.putString(key, (String) hmap.get(key));
		}
		edit.commit();
	}

	public final void setFlag(String key, boolean value) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean(key, value);
		edit.commit();
	}

	public final boolean getFlag(String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}

	/**
	 * Clears all values in shared preferences
	 */
	public final synchronized void clearAll() {
		SharedPreferences.Editor edit = prefs.edit();
		edit.clear();
		edit.commit();
	}

	/**
	 * remove a key from shared preferences
	 */
	public final synchronized void removeKey(String key) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.remove(key);
		edit.commit();
	}
}
