/*
 * Hosts the MFA out-of-band status fragment under a back-disabled action bar with the secure-login
 * title; it adds no logic beyond inflating that layout.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

public class MFAOOBStatusActivity extends IFSActivityController {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = R.layout.mfa_oob_status_activity;
        actionBarWrapper.setBackEnabled(false);
        actionBarWrapper.setNavigationIcon(R.drawable.drawer_no_back_icon);
        actionBarWrapper.setTitle(Utils.getStringOrNull(R.string.mfa_secure_login));
        int[] fragIds = new int[]{R.id.fragment_mfaOOBStatus};
        inflateContent(layoutId, fragIds, false);
    }
}
