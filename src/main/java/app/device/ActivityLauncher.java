package app.device;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.AppLinkActivity;

import app.navigation.Navigator;

/**
 * Opens the first screen after sign-in or a tab switch: the navigator's pending target when there is
 * one (used once), else a link that waited for the sign-in, else the accounts screen. The extras of
 * data go with it.
 */
public final class ActivityLauncher {

	public static void launch(Navigator navigator, Activity from, Intent data) {
		Intent intent = null;
		if (navigator != null && navigator.pendingTarget != null) {
			intent = navigator.pendingTarget;
			navigator.reset();
		}
		if (intent == null && QuickLinkHelper.isLastUnauthorisedLinkRecent()) {
			// A link opened while signed out, in the last five minutes, is followed now.
			intent = new Intent(from, AppLinkActivity.class)
					.setData(Uri.parse(QuickLinkHelper.getLastUnauthorisedLink().label));
			SharedPrefs.remove("LAST_UNAUTHORISED_APP_LINK");
		}
		if (intent == null) {
			intent = new Intent(from, AccountDetailActivity.class);
		}
		if (data != null && data.getExtras() != null) {
			intent.putExtras(data.getExtras());
		}
		from.startActivity(intent);
	}
}
