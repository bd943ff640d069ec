/*
 * Forwards a click to the given withdrawal fragment's cancel handler.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.view.View;

/** Cancels the withdrawal being set up. */
public final class CancelClickListener implements View.OnClickListener {
    public final MCWFragment fragment;

    public CancelClickListener(MCWFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is passed along unchanged.
        fragment.onMCWCancel(v);
    }
}
