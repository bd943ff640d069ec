/*
 * Dismiss listener that clears the subscription fragment's reference to its active dialog.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;

public final class SubscriptionDismissListener implements DialogInterface.OnDismissListener {
    public final SRTCreateSubscriptionConfigurationFragment fragment;

    public SubscriptionDismissListener(SRTCreateSubscriptionConfigurationFragment sRTCreateSubscriptionConfigurationFragment) {
        this.fragment = sRTCreateSubscriptionConfigurationFragment;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        // Runs on every dismissal, whether from a button, a back press or a dismiss call, so the
        // fragment never keeps a closed dialog.
        this.fragment.activeDialog = null;
    }
}
