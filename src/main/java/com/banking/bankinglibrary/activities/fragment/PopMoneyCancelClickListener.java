/*
 * Cancel-button listener for the send-money confirmation dialog. It records an analytics state,
 * closes the dialog and clears the fragment's dialog-showing flag.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Dialog;
import android.view.View;

import com.banking.bankinglibrary.analytics.IfsAppState;

import tracking.AnalyticsTracker;

public final class PopMoneyCancelClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final P2PSendMoneyFragment fragment;

    public PopMoneyCancelClickListener(P2PSendMoneyFragment p2PSendMoneyFragment, Dialog dialog) {
        this.fragment = p2PSendMoneyFragment;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The analytics event is recorded before the dialog is dismissed.
        AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_SEND_MONEY_CONFIRM_SCREEN_CANCEL);
        this.dialog.dismiss();
        // Clears the flag only after the dismiss call, so it stays set while the dialog is being
        // closed.
        this.fragment.confirmDialogShowing = false;
    }
}
