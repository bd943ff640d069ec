/*
 * Shows the MFA number-on-file confirmation screen in one fragment under a back-disabled action
 * bar titled with the secure-login string. It reports the MFA_NUMBER_ON_FILE state to analytics on
 * each resume and relabels the header logout item with the start-over string.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.view.Menu;

import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import tracking.AnalyticsTracker;

public class MFAConfirmIdActivity extends com.banking.bankinglibrary.activities.MFAConfirmIdActivityBase {
    @Override
    public final void onPause() {
        super.onPause();
        AnalyticsTracker.trackPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        AnalyticsTracker.trackResume(this);
        AnalyticsTracker.trackState(IfsAppState.MFA_NUMBER_ON_FILE);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = R.layout.mfa_confirm_id_activity;
        actionBarWrapper.setBackEnabled(false);
        actionBarWrapper.setNavigationIcon(R.drawable.drawer_no_back_icon);
        actionBarWrapper.setTitle(Utils.getStringOrNull(R.string.mfa_secure_login));
        int[] fragIds = new int[]{R.id.fragment_mfaConfirmId};
        inflateContent(layoutId, fragIds, false);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        String unenroll = getString(R.string.mfa_start_over);
        // The title is changed before hideLogoutMenuItems runs, and true is returned so the menu
        // is shown.
        menu.findItem(R.id.app_header_logout).setTitle(unenroll);
        Utils.hideLogoutMenuItems(menu);
        return true;
    }
}
