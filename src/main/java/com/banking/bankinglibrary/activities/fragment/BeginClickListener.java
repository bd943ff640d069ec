/*
 * A click handler for the mobile cash flow. It stages the fragment's amount and account with its
 * mobileCashManager, then posts an MCWContinueEvent on the shared instance to move the flow on.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.view.View;

import com.banking.bankinglibrary.utils.Utils;

import mcw.MCWContinueEvent;

/** The user is at the ATM: on to its QR code. */
public final class BeginClickListener implements View.OnClickListener {
    public final MCWFragment fragment;

    public BeginClickListener(MCWFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.mobileCashManager.stageTransaction(fragment.amount, fragment.accountId);
        Utils.getSharedInstance().post(new MCWContinueEvent());
    }
}
