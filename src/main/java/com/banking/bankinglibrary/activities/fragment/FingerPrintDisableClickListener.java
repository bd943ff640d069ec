/*
 * Dialog button listener that reloads the fingerprint settings screen and then closes the dialog.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;

public final class FingerPrintDisableClickListener implements DialogInterface.OnClickListener {
    public final FingerPrintSettingsFragment fragment;

    public FingerPrintDisableClickListener(FingerPrintSettingsFragment fingerPrintSettingsFragment) {
        this.fragment = fingerPrintSettingsFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = FingerPrintSettingsFragment.REQUEST_CODE;
        // Settings are refreshed before dismissing, so the screen is updated by the time the
        // dialog goes away.
        this.fragment.refreshSettings();
        dialogInterface.dismiss();
    }
}
