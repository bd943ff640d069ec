/*
 * Shows the full image of a check from check history, locked to landscape, with the same title and
 * home button as the detail screen. A tablet layout is used when the device reports as a tablet.
 */
package com.banking.bankinglibrary.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import app.device.DeviceCapabilities;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Shows the full image of a check from the check history.<br>
 *
 */
public class RDCHistoryDetailFullImageActivity extends IFSActivityController {

	/**
	 * Sensor landscape lets the screen turn to either landscape direction but never to portrait.
	 */
	@Override
	public final int getScreenOrientation() {
		// force landscape
		return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int contentViewId = R.layout.rdc_check_history_detail_full_image_activity;

		if (DeviceCapabilities.isTablet()) {
			contentViewId = R.layout.rdc_check_history_detail_full_image_activity_tab;
		}

		this.actionBarWrapper.setTitle(R.string.Title_Check_History_Detail);

		final int[] fragmentIds = {R.id.check_history_detail_full_image_fragment};
		this.inflateContent(contentViewId, fragmentIds, false);

		this.actionBarWrapper.setHomeEnabled(true);
	}

}
