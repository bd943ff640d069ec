/*
 * Handles a submit click for its target. For kind 1 it validates a BusinessTransferFragment and
 * calls submitTransfer(0), and for any other kind it does nothing.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.view.View;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Submit handler; kind 1 is the business transfer's button: with both accounts and an amount
 * above zero (or a payoff) the bank checks the transfer first.
 */
public final class UnauthRedirectHandler implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public UnauthRedirectHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind != 1) {
            return;
        }
        BusinessTransferFragment fragment = (BusinessTransferFragment) target;
        if (fragment.getFromAccount() == null || fragment.getToAccount() == null) {
            fragment.showAlert(R.string.transfer_select_accounts, R.string.Dialog_Information_Title);
            return;
        }
        // For a payoff the entered text is skipped, and the amount the fragment already holds is
        // the one checked. Otherwise the normalized text replaces that amount before the check.
        if (!TransferUtils.isPayoffOption(fragment.getOverpaymentType())) {
            fragment.setAmount(TransferUtils.normalizeAmount(fragment.getAmountText()));
        }
        if (!Utils.isPositiveAmount(fragment.getAmount())) {
            fragment.showAlert(R.string.transfer_enter_amount, R.string.Dialog_Information_Title);
            return;
        }
        fragment.submitTransfer(0);
    }
}
