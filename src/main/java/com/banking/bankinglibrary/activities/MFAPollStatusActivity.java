package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.view.Menu;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Hosts the MFA poll-status fragment under a back-disabled action bar with the secure-login title.
 * Its menu relabels the header logout item with the start-over string, then applies
 * Utils.hideLogoutMenuItems.
 */
public class MFAPollStatusActivity extends com.banking.bankinglibrary.activities.MfaPollActivityBase {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = R.layout.mfa_poll_status_activity;
        actionBarWrapper.setBackEnabled(false);
        actionBarWrapper.setNavigationIcon(R.drawable.drawer_no_back_icon);
        actionBarWrapper.setTitle(Utils.getStringOrNull(R.string.mfa_secure_login));
        int[] fragIds = new int[]{R.id.fragment_mfaPollStatus};
        inflateContent(layoutId, fragIds, false);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        String unenroll = getString(R.string.mfa_start_over);
        // The relabel comes before hideLogoutMenuItems, and true is returned so the menu is shown.
        menu.findItem(R.id.app_header_logout).setTitle(unenroll);
        Utils.hideLogoutMenuItems(menu);
        return true;
    }
}
