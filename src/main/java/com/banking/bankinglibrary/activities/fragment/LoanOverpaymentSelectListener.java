/*
 * Item-click listener for loan overpayment options in the business transfer fragment. It uses the
 * fragment's getters and setters and keeps no payoff flag. A payoff choice hides the amount
 * controls and sets the amount; leaving payoff resets it to zero.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.banking.bankinglibrary.utils.TransferUtils;

public final class LoanOverpaymentSelectListener implements AdapterView.OnItemClickListener {
    public final BusinessTransferFragment fragment;

    public LoanOverpaymentSelectListener(BusinessTransferFragment businessTransferFragment) {
        this.fragment = businessTransferFragment;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        BusinessTransferFragment businessTransferFragment = this.fragment;
        // The option in place before this click, read before the setter below replaces it.
        TransferUtils.LoanOverpaymentDisplayOption loanOverpaymentDisplayOption = businessTransferFragment.getOverpaymentType();
        businessTransferFragment.setOverpaymentType((TransferUtils.LoanOverpaymentDisplayOption) adapterView.getItemAtPosition(i));
        // The overpayment row is rebuilt for the current destination account using the new option.
        businessTransferFragment.updateOverpaymentRow(businessTransferFragment.getToAccount());
        // Payoff hides the amount row and control and sets the amount to "0.01". The return skips
        // the reset and show steps that follow.
        if (TransferUtils.isPayoffOption(businessTransferFragment.getOverpaymentType())) {
            businessTransferFragment.getAmountRow().setVisibility(View.GONE);
            businessTransferFragment.getAmountControl().setVisibility(View.GONE);
            businessTransferFragment.setAmount("0.01");
            return;
        }
        // The amount goes back to "0.00", in the fragment and in the control, only when the
        // previous option was payoff. A move between two non-payoff options keeps the typed
        // amount.
        if (TransferUtils.isPayoffOption(loanOverpaymentDisplayOption)) {
            businessTransferFragment.setAmount("0.00");
            businessTransferFragment.getAmountControl().setAmount("0.00");
        }
        // Any non-payoff option leaves both amount views visible.
        businessTransferFragment.getAmountControl().setVisibility(View.VISIBLE);
        businessTransferFragment.getAmountRow().setVisibility(View.VISIBLE);
    }
}
