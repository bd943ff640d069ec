package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;

import app.device.SharedPrefs;

/**
 * OK on "turn off quick balance" (dialog 8002): quick balance goes off on this device. The stored
 * id and token are kept while the watch still uses them.
 */
public final class DisableConfirmListener implements DialogInterface.OnClickListener {

    public final QuickBalanceSettingsFragment fragment;

    public DisableConfirmListener(QuickBalanceSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // While the watch permission is on, the id and token stay for the watch; otherwise they
        // are removed along with the setting.
        if (!SharedPrefs.getBoolean("isWearPermissionEnabled", false)) {
            SharedPrefs.remove("qb_enabled_id");
            SharedPrefs.remove("qb_oauth_token");
        }
        SharedPrefs.putBoolean("is_quickbalance_on", false);
        dialog.dismiss();
        // Switch and widget refresh after the flag is stored, so both show it off.
        fragment.refreshSwitch();
        fragment.updateWidget();
    }
}
