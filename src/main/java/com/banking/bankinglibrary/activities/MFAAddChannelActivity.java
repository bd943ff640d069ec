/*
 * Shows the MFA add-phone-number screen in a single fragment under a back-disabled action bar
 * titled with the secure-login string, and reports the screen to analytics on resume. On first
 * creation only, it clears PhoneTextView's static cached text so a new number starts empty. A
 * recreated screen keeps its text.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.tab.components.PhoneTextView;
import com.banking.bankinglibrary.utils.Utils;

import tracking.AnalyticsTracker;

public class MFAAddChannelActivity extends com.banking.bankinglibrary.activities.MFAAddChannelActivityBase {
    @Override
    public final void onPause() {
        super.onPause();
        AnalyticsTracker.trackPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        AnalyticsTracker.trackResume(this);
        AnalyticsTracker.trackState(IfsAppState.MFA_ADD_NEW_NUMBER);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = R.layout.mfa_add_channel_activity;
        actionBarWrapper.setBackEnabled(false);
        actionBarWrapper.setNavigationIcon(R.drawable.drawer_no_back_icon);
        actionBarWrapper.setTitle(Utils.getStringOrNull(R.string.mfa_secure_login));
        int[] fragIds = new int[]{R.id.fragment_mfaAddChannel};
        inflateContent(layoutId, fragIds, false);

        View addChannel = findViewById(R.id.tfrAmntEditTxt);
        // savedInstanceState is null only on first creation. Clearing the static cachedText then
        // refreshing the view empties the field for a new entry.
        if (addChannel != null && addChannel instanceof PhoneTextView && savedInstanceState == null) {
            PhoneTextView phoneText = (PhoneTextView) addChannel;
            PhoneTextView.cachedText = "";
            phoneText.updateText();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        String unenroll = getString(R.string.mfa_start_over);
        // The logout item is relabelled with the start-over string, and then
        // Utils.hideLogoutMenuItems is applied to the menu.
        menu.findItem(R.id.app_header_logout).setTitle(unenroll);
        Utils.hideLogoutMenuItems(menu);
        return true;
    }
}
