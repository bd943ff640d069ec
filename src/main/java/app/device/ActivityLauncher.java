package app.device;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.AppLinkActivity;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer;
import com.banking.bankinglibrary.model.request.beans.UserConfigurationInfoObj;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.utils.Utils;

import actions.ActionParser;
import app.navigation.Navigator;
import app.registry.SessionState;
import events.PendingActionEvent;
import ui.EventHub;

/**
 * Opens the first screen after sign-in or a tab switch: the navigator's pending target when there is
 * one (used once), else a link or a push that waited for the sign-in, else the accounts screen. The extras of
 * data go with it. The first time in a session, the user's configuration (navigation and features)
 * is loaded from the bank before.
 */
public final class ActivityLauncher {

	public static void launch(final Navigator navigator, final Activity from, final Intent data) {
		SessionState session = SessionState.getInstance();
		// Only a signed-in session with no stored user configuration fetches it first; open then
		// runs in the response callback, not here.
		if (session.loggedIn && session.getDataContainer(UserConfigurationDataContainer.class.getName()) == null) {
			Utils.startNetworkRequest(new UserConfigurationInfoObj(), message -> {
				if (message.obj instanceof UserConfigurationDataContainer) {
					ConfigStore.saveConfig((UserConfigurationDataContainer) message.obj);
				}
				// Navigation is rebuilt and a screen opened whether or not the answer held a
				// configuration, so a failed fetch still leads somewhere.
				NavigationManager.reset();
				open(navigator, from, data);
			});
			return;
		}
		open(navigator, from, data);
	}

	private static void open(Navigator navigator, Activity from, Intent data) {
		Intent intent = null;
		if (navigator != null && navigator.pendingTarget != null) {
			intent = navigator.pendingTarget;
			// Reset at once, so the pending target opens only this one time.
			navigator.reset();
		}
		if (intent == null && QuickLinkHelper.isLastUnauthorisedLinkRecent()) {
			// A link opened while signed out, in the last five minutes, is followed now.
			intent = new Intent(from, AppLinkActivity.class)
					.setData(Uri.parse(QuickLinkHelper.getLastUnauthorisedLink().label));
			// Removed so that the same link is not followed again at the next launch.
			SharedPrefs.remove("LAST_UNAUTHORISED_APP_LINK");
		}
		// A push tapped while signed out opens the entry it names, as a link that waited does.
		PendingActionEvent pending = EventHub.getDefault().removeStickyEvent(PendingActionEvent.class);
		// The sticky event is removed whether or not it is used; if navigating to its entry fails,
		// the accounts screen opens instead.
		if (intent == null && pending != null && NavigationManager.navigateTo(from, ActionParser.parse(pending.actions))) {
			return;
		}
		if (intent == null) {
			intent = new Intent(from, AccountDetailActivity.class);
		}
		// The extras go to whichever screen was chosen, pending target and link included.
		if (data != null && data.getExtras() != null) {
			intent.putExtras(data.getExtras());
		}
		from.startActivity(intent);
	}
}
