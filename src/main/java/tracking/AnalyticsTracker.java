/*
 * Holds the static analytics switches, the Firebase instance, the screen in front and the session
 * key, and sends every state, section, event and logout report through report.
 */
package tracking;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

/**
 * Reports screens (states) and user actions to Firebase Analytics when analytics is on and Firebase
 * is set up; the screen in front and the session key go with every report.
 */
public final class AnalyticsTracker {

	public static boolean analyticsEnabled;
	public static boolean adobeEnabled;
	public static FirebaseAnalytics firebaseAnalytics;

	public static Activity currentActivity;
	public static String sessionKey = "";

	/** Firebase Analytics starts only where the Firebase app has been initialized. */
	public static void initialize(Context context) {
		// The instance is made only once, and only if analyticsEnabled is already true at that
		// time. Otherwise it stays null and every report and user setting is dropped.
		if (analyticsEnabled && firebaseAnalytics == null && !FirebaseApp.getApps(context).isEmpty()) {
			firebaseAnalytics = FirebaseAnalytics.getInstance(context);
		}
	}

	public static void trackResume(Activity activity) {
		currentActivity = activity;
	}

	public static void trackPause() {
		// Between a pause and the next resume, reports are sent without a screen parameter.
		currentActivity = null;
	}

	public static void trackState(IfsAppState state) {
		// Locale.US keeps the lowercasing free of the device locale's rules, so state LOGIN always
		// gives state_login.
		report("state_" + state.name().toLowerCase(Locale.US));
	}

	public static void trackSection(com.banking.bankinglibrary.analytics.IfsAppSection section) {
		report("section_" + section.name().toLowerCase(Locale.US));
	}

	public static void trackEvent(IfsAppEvent event) {
		report(event.name().toLowerCase(Locale.US));
	}

	public static void setSessionKey(String key) {
		sessionKey = key;
	}

	public static void setUserId(String userId) {
		if (firebaseAnalytics != null) {
			firebaseAnalytics.setUserId(userId);
		}
	}

	public static void setTinAccounts(boolean tinAccounts) {
		if (firebaseAnalytics != null) {
			firebaseAnalytics.setUserProperty("TIN_ACCOUNTS", String.valueOf(tinAccounts));
		}
	}

	public static void onLogout(Activity activity) {
		// The activity is made current first, so the logout report carries its screen name.
		trackResume(activity);
		report("logout");
	}

	public static void report(String name) {
		// Both checks happen on every call, so turning analyticsEnabled off later stops reporting
		// even after initialize.
		if (analyticsEnabled && firebaseAnalytics != null) {
			Bundle params = new Bundle();
			params.putString("session_key", sessionKey);
			if (currentActivity != null) {
				params.putString("screen", currentActivity.getClass().getSimpleName());
			}
			firebaseAnalytics.logEvent(name, params);
		}
	}
}
