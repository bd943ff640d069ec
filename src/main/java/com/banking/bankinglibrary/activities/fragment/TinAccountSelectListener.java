package com.banking.bankinglibrary.activities.fragment;

import com.banking.bankinglibrary.activities.fragment.dialogFragments.TinAccountChooserDialog;
import com.banking.bankinglibrary.model.datacontainer.common.Account;

/**
 * Takes the account picked in the TIN account chooser: kind 100 is the source, 101 the
 * destination (which the fragment may refuse).
 */
public final class TinAccountSelectListener implements TinAccountChooserDialog.SelectListener {
    public final BusinessTransferFragment fragment;

    public TinAccountSelectListener(BusinessTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAccountSelected(int kind, Account account) {
        // Any kind but 100 is taken as the destination, not only 101.
        if (kind == 100) {
            fragment.setFromAccount(account);
        } else {
            fragment.selectToAccount(account);
        }
    }
}
