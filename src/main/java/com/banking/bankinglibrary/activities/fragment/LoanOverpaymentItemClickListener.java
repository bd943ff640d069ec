/*
 * Item-click listener for the loan overpayment options in the transfer fragment. It stores the
 * chosen option and refreshes the related views. A payoff choice hides the amount entry and fixes
 * the amount; leaving payoff resets the amount to zero and shows the entry again.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.banking.bankinglibrary.utils.TransferUtils;

public final class LoanOverpaymentItemClickListener implements AdapterView.OnItemClickListener {
    public final TransferFragment fragment;

    public LoanOverpaymentItemClickListener(TransferFragment transferFragment) {
        this.fragment = transferFragment;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        TransferFragment transferFragment = this.fragment;
        // The previous option is kept so the code can tell when the user is switching away from a
        // payoff option.
        TransferUtils.LoanOverpaymentDisplayOption loanOverpaymentDisplayOption = transferFragment.overpaymentOption;
        transferFragment.overpaymentOption = (TransferUtils.LoanOverpaymentDisplayOption) adapterView.getItemAtPosition(i);
        // Both view refreshes run before the visibility changes below, and they see the new
        // option.
        transferFragment.updateOverpaymentViews();
        transferFragment.refreshAmountViews();
        // Payoff hides the amount label and field, sets the amount string to "0.01" and raises
        // payoffSelected. The early return skips the reset and show steps below.
        if (TransferUtils.isPayoffOption(transferFragment.overpaymentOption)) {
            transferFragment.amountLayout.setVisibility(View.GONE);
            transferFragment.amountLabel.setVisibility(View.GONE);
            transferFragment.amount = "0.01";
            transferFragment.payoffSelected = true;
            return;
        }
        // Only a switch away from payoff resets the amount, to "0.00" in both the field and the
        // input, and clears payoffSelected. A switch between two non-payoff options keeps the
        // amount the user typed.
        if (TransferUtils.isPayoffOption(loanOverpaymentDisplayOption)) {
            transferFragment.amount = "0.00";
            transferFragment.amountInput.setAmount("0.00");
            transferFragment.payoffSelected = false;
        }
        // Every non-payoff choice ends with the amount label and field visible.
        transferFragment.amountLabel.setVisibility(View.VISIBLE);
        transferFragment.amountLayout.setVisibility(View.VISIBLE);
    }
}
