/*
 * Hosts the quick access fragment inside the base controller's layout. The action bar takes the
 * quick-balance product string as its title when that string is non-empty, and navigation
 * visibility follows the login state each time the options menu is built. Resume and pause are
 * reported to the analytics tracker, and resume also records the quick-balance settings state.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;

import app.registry.SessionState;
import tracking.AnalyticsTracker;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Controller for the quick access fragment.
 *
 */
public class QuickAccessActivity extends IFSActivityController {

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// inflate the content fragments
		final int[] fragmentIds = {R.id.fragment_quick_access};
		this.inflateContent(R.layout.quick_access_activity, fragmentIds, false);

		// show the product name for the quick-balance service in the ab.
		final String accountTitle = Utils.getStringOrNull(R.string.qb_text);
		// A null or empty string leaves the title set by the base controller unchanged.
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

		// This runs whenever the menu is created, so it uses the login state at that moment rather
		// than at onCreate.
		if (!SessionState.getInstance().loggedIn) {
			this.setNavigationVisibility(4);
		}
		else {
			this.setNavigationVisibility(0);
		}

		// Returning true lets Android show the inflated menu.
		return true;
	}

	@Override
	public final void onPause() {
		super.onPause();
		AnalyticsTracker.trackPause();
	}

	@Override
	public final void onResume() {
		super.onResume();
		AnalyticsTracker.trackResume(this);
		AnalyticsTracker.trackState(IfsAppState.TRACK_QUICKBALANCE_SETTINGS);
	}
}
