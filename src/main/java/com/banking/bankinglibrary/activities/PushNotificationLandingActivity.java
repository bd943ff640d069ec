package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.utils.Utils;

import actions.ActionParser;
import events.PendingActionEvent;
import notificationtray.NotificationController;
import pushnavigation.Navigator;
import app.registry.SessionState;
import ui.EventHub;

/**
 * This activity is responsible for launching the navigation when the user
 * taps on a push notification message. The user may not have been
 * logged in when they received the notification, which means this
 * activity does the following:
 *
 * - If not logged in, post the pending action and start the login.
 * - If logged in, then navigate right away.
 *
 */
public class PushNotificationLandingActivity extends PushNotificationLandingActivityBase {

	/**
	 * Provides the navigation behavior from this activity.
	 */
	public Navigator navigator;

	/**
	 * All routing happens in onResume, which ends by finishing this activity.
	 */
	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.push_notification_landing_activity);
		Utils.refreshLogSetting();
	}

	@Override
	public final void onResume() {
		super.onResume();

		final Intent intent = this.getIntent();

		// always test for data push message
		if (intent.hasExtra("actions")) {

			// clear the notification from the tray if the notification id
			// is passed
			if (intent.hasExtra("NOTIFICATION_ID_KEY")) {
				// The tray entry is cancelled only when the intent carries an id; the default 9999
				// is used only if the extra cannot be read as an int.
				final NotificationController _notificationController = new NotificationController(
						this);
				_notificationController.cancel(
						intent.getIntExtra(
								"NOTIFICATION_ID_KEY",
								9999),
						null);
			}

			// see if the actions exist
			final String strActions = intent.getStringExtra("actions");

			// An "actions" extra that is null or empty does nothing, and the activity simply
			// finishes.
			if (!TextUtils.isEmpty(strActions)) {

				// Logged-in users navigate straight away; otherwise the actions are posted as a
				// pending event and handled after login.
				if (SessionState.getInstance().loggedIn) {
					NavigationManager.navigateTo(this, ActionParser.parse(strActions));
				}
				else {

					// post the action so it is handled after the login
					EventHub
							.getDefault()
							.postSticky(new PendingActionEvent(
									strActions));

					final Intent activityIntent = new Intent(
							this.getApplicationContext(),
							LoginActivity.class);
					this.startActivity(activityIntent);
				}
			}
		}
		else if (this.navigator.handles(intent)) {

			if (SessionState.getInstance().loggedIn) {
				// Handles intents that carry no "actions" extra but that the navigator recognizes.
				this.navigator.navigate(this);
			}
			else {

				// post the action so it is handled after the login
				EventHub
						.getDefault()
						.postSticky(new PendingActionEvent(
								"ON_DOT_NOTIFICATION"));

				final Intent activityIntent = new Intent(
						this.getApplicationContext(),
						LoginActivity.class);
				this.startActivity(activityIntent);
			}
		}
		else if (SessionState.getInstance().loggedIn) {
			Utils.refreshLogSetting();
		}

		else {
			Utils.refreshLogSetting();

			//Otherwise, login the user and take them to home.
			final Intent activityIntent = new Intent(
					this.getApplicationContext(),
					LoginActivity.class);
			this.startActivity(activityIntent);
		}

		// Always runs, so this activity never stays in the back stack.
		this.finish();
	}
}
