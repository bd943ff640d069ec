/*
 * Hosts the RDC get-started fragment and uses a tablet layout when the device reports as a tablet.
 * A boolean launch extra marking the screen as a bottom-navigation item sets sessionActive and
 * turns the home button off. The navigation item reported to the base controller depends on
 * whether the session uses TIN accounts.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import app.device.DeviceCapabilities;
import app.registry.SessionState;
import tracking.AnalyticsTracker;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;

/**
 * Controller for the RDCGetStarted activity.
 *
 */
public class RDCGetStartedActivity extends IFSActivityController {

	@Override
	public final boolean onActionItemSelected(final int itemID) {
		if (android.R.id.home == itemID) {
			// The keyboard is hidden first, and the call then falls through to the base class, so
			// home navigation still takes place.
			this.hideKeyboard();
		}

		return super.onActionItemSelected(itemID);
	}

	@Override
	public final StaticNavigationItem getStaticNavigationItem() {
		return SessionState.getInstance().useTinAccounts ?
				StaticNavigationItem.BMA_RDC :
				StaticNavigationItem.RDC;
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int contentViewId = R.layout.rdc_getstarted_activity;

		if (DeviceCapabilities.isTablet()) {
			contentViewId = R.layout.rdc_getstarted_activity_tab;
		}

		//If RDC is accessed from Bottom Nav menu, dont load navDrawer in this page.
		final boolean showNavigationDrawer = getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);
		this.sessionActive = showNavigationDrawer;
		this.actionBarWrapper.setHomeEnabled(!showNavigationDrawer);

		final int[] fragmentIds = {
				R.id.fragment_rdcgetstarted
		};

		this.inflateContent(contentViewId,
				fragmentIds,
				false);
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
		AnalyticsTracker.trackState(IfsAppState.RDC_MAIN);
	}

}
