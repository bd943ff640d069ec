package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;

/**
 * OK on "sign in to turn on quick balance" (dialog 8001): nothing changed, so the switch shows the
 * stored state again.
 */
public final class LoginRedirectListener implements DialogInterface.OnClickListener {

    public final QuickBalanceSettingsFragment fragment;

    public LoginRedirectListener(QuickBalanceSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The dialog closes first, then the switch is redrawn from the stored state.
        fragment.refreshSwitch();
    }
}
