/*
 * Shows a check-history detail fragment with a fixed title and a home button, and uses a tablet
 * layout when the device reports as a tablet.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import app.device.DeviceCapabilities;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Shows the details of a check from the check history.
 *
 */
public class RDCHistoryDetailActivity extends IFSActivityController {

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int contentViewId = R.layout.rdc_check_history_detail_activity;
		if (DeviceCapabilities.isTablet()) {
			contentViewId = R.layout.rdc_check_history_detail_activity_tab;
		}

		this.actionBarWrapper.setTitle(R.string.Title_Check_History_Detail);

		final int[] fragmentIds = {
				R.id.check_history_detail_fragment
		};

		// The layout chosen above is handed to the base controller, which inflates it with the
		// detail fragment.
		this.inflateContent(contentViewId, fragmentIds, false);

		this.actionBarWrapper.setHomeEnabled(true);
	}
}
