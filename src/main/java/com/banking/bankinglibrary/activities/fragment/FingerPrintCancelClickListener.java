/*
 * Dialog button listener for the fingerprint settings screen that unchecks the fingerprint switch
 * and closes the dialog.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;

public final class FingerPrintCancelClickListener implements DialogInterface.OnClickListener {
    public final FingerPrintSettingsFragment fragment;

    public FingerPrintCancelClickListener(FingerPrintSettingsFragment fingerPrintSettingsFragment) {
        this.fragment = fingerPrintSettingsFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Turns the switch off before dismissing, so the toggle shows off once the dialog is gone.
        this.fragment.fingerprintSwitch.setChecked(false);
        dialogInterface.dismiss();
    }
}
