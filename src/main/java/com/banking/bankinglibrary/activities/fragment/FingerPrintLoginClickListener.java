/*
 * Dialog button listener that clears stored fingerprint preferences, refreshes the settings
 * screen, and ends the session when the active session's stored login method was fingerprint.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;

import com.banking.bankinglibrary.controller.BaseBankingController;

import app.device.SharedPrefs;
import app.fingerprint.FingerPrintController;

public final class FingerPrintLoginClickListener implements DialogInterface.OnClickListener {
    public final FingerPrintSettingsFragment fragment;

    public FingerPrintLoginClickListener(FingerPrintSettingsFragment fingerPrintSettingsFragment) {
        this.fragment = fingerPrintSettingsFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        boolean z;
        String string = SharedPrefs.getString(androidx.activity.o_2.N());
        int i2 = FingerPrintSettingsFragment.REQUEST_CODE;
        // The login-method string is read and compared before the preferences are cleared below.
        // So z reflects the state at click time: it is true only if a session is active and the
        // stored value equals "fingerprint_login".
        if (!BaseBankingController.isSessionActive() || !"fingerprint_login".equals(string)) {
            z = false;
        } else {
            z = true;
        }
        FingerPrintController.getInstance();
        FingerPrintController.clearFingerprintPrefs();
        FingerPrintSettingsFragment fingerPrintSettingsFragment = this.fragment;
        fingerPrintSettingsFragment.refreshSettings();
        // The session-active check runs again after the clear and refresh, so the session is ended
        // only if it is still active and z was set.
        if (BaseBankingController.isSessionActive() && z) {
            fingerPrintSettingsFragment.endSession(false, false);
        }
    }
}
