package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;

/**
 * OK on "quick balance is on for someone else" (dialog 8005): it is turned on for this user
 * instead.
 */
public final class DisableOthersConfirmListener implements DialogInterface.OnClickListener {

    public final QuickBalanceSettingsFragment fragment;

    public DisableOthersConfirmListener(QuickBalanceSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissed first, so the enable flow starts with no dialog left over it.
        dialog.dismiss();
        QuickBalanceSettingsFragment.startEnableFlow(fragment);
    }
}
