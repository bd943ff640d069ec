/*
 * Click listener that sends any click to the deposit-confirmation fragment's confirm step.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.view.View;

public final class CheckDepositConfirmClickListener implements View.OnClickListener {
    public final CheckDepositConfirmationFragment fragment;

    public CheckDepositConfirmClickListener(CheckDepositConfirmationFragment checkDepositConfirmationFragment) {
        this.fragment = checkDepositConfirmationFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int i = CheckDepositConfirmationFragment.REQUEST_CODE;
        // The clicked view is ignored; every click confirms.
        this.fragment.confirmDeposit();
    }
}
