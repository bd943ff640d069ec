/*
 * Forwards each click to the held MCWFragment's onMCWSave, passing the clicked view; the listener
 * keeps no other state.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.view.View;

/** Saves the withdrawal for later (48 hours). */
public final class SaveClickListener implements View.OnClickListener {
    public final MCWFragment fragment;

    public SaveClickListener(MCWFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onMCWSave(v);
    }
}
