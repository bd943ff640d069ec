/*
 * Shows a completed transfer: the title comes from the success screen string and the layout is
 * inflated with the transfer detail fragment id. Each resume reports the TRANSFER_SUCCESS state to
 * analytics and each pause reports a pause.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;

import tracking.AnalyticsTracker;

public class TransferDetailActivity extends IFSActivityController {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBarWrapper.setTitle(R.string.terminal_success_screen_title);
        inflateContent(R.layout.transferdetail_activity,
                new int[]{R.id.fragment_transferdetail}, false);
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
        AnalyticsTracker.trackState(IfsAppState.TRANSFER_SUCCESS);
    }
}
