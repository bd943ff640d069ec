package com.banking.bankinglibrary.activities.fragment;

import android.view.View;

/**
 * Click handler of the business transfer screen's rows; kind 2 is the source account row, which
 * opens the TIN account chooser for the source (100).
 */
public final class FragmentActionListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public FragmentActionListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // For kind 2 the target must be a BusinessTransferFragment, or the cast throws. Other
        // kinds do nothing.
        if (kind == 2) {
            ((BusinessTransferFragment) target).showTinAccountChooser(100);
        }
    }
}
