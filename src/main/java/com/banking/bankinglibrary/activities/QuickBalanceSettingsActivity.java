/*
 * Hosts the quick-balance settings fragment for the current device. The title comes from a string
 * resource when that string is non-empty, and navigation visibility follows the login state when
 * the menu is built. On pause the activity makes itself the shared session timer's timeout
 * listener, then resets and restarts that timer before it reports the pause to analytics.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;

import app.device.SessionTimer;
import app.registry.SessionState;
import tracking.AnalyticsTracker;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Shows the quick balance settings of the current device.
 *
 */
public class QuickBalanceSettingsActivity extends IFSActivityController {

	/**
	 * The session timer, restarted when leaving this activity.
	 */
	public final SessionTimer deviceSettings =
			SessionTimer.getInstance();

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final int[] fragmentIds = {R.id.fragment_qb_settings};
		this.inflateContent(R.layout.qb_settings_activity, fragmentIds,
				false);

		// here we configure the title and other items
		final String accountTitle = Utils.getStringOrNull(R.string.qb_current_device);
		if (!TextUtils.isEmpty(accountTitle)) {
			this.actionBarWrapper.setTitle(accountTitle);
		}

		this.actionBarWrapper.setHomeEnabled(true);
	}

	@Override
	public final boolean onCreateOptionsMenu(final Menu menu) {
		super.onCreateOptionsMenu(menu);

		this.getMenuInflater()
				.inflate(this.actionBarWrapper.menuResId, menu);

		if (!SessionState.getInstance().loggedIn) {
			this.setNavigationVisibility(4);
		}
		else {
			this.setNavigationVisibility(0);
		}

		return true;
	}

	@Override
	public final void onPause() {
		super.onPause();

		// The listener is assigned before the restart, so the timer that is about to run reports
		// its timeout to this activity.
		this.deviceSettings.timeoutListener = this;

		// reset and restart the timer when we leave this activity
		this.deviceSettings.reset();
		// This comes after reset, so each time the activity is left the timer starts again from a
		// cleared state.
		this.deviceSettings.restartTimer();

		AnalyticsTracker.trackPause();
	}

	@Override
	public final void onResume() {
		super.onResume();

		AnalyticsTracker.trackResume(this);
		AnalyticsTracker.trackState(IfsAppState.TRACK_QUICKBALANCE_DEVICE_SETTINGS);
	}

	/**
	 * Only delegates to the base class and adds no behaviour of its own.
	 */
	@Override
	public final void onStart() {
		super.onStart();
	}
}
