package com.banking.bankinglibrary.activities.fragment;

import android.view.View;

import com.banking.bankinglibrary.utils.Utils;

/**
 * Click handler that takes the user to a field; kind 1 is the business transfer's amount row,
 * which puts the cursor in the amount and shows the keyboard.
 */
public final class DeepLinkNavigationAction implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public DeepLinkNavigationAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Other kinds do nothing; for kind 1, target must be a BusinessTransferFragment.
        if (kind == 1) {
            BusinessTransferFragment fragment = (BusinessTransferFragment) target;
            // A disabled amount field gets neither focus nor the keyboard.
            if (fragment.getAmountControl().isEnabled()) {
                fragment.getAmountControl().requestFocus();
                Utils.showKeyboard(fragment.getAmountControl());
            }
        }
    }
}
