package com.banking.bankinglibrary.activities.fragment;

import android.view.View;

/** The setup is done: the withdrawal is ready to take at an ATM. */
public final class ContinueClickListener implements View.OnClickListener {
    public final MCWFragment fragment;

    public ContinueClickListener(MCWFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Set first, so showReadyState finds the fragment in state 1.
        fragment.state = 1;
        fragment.showReadyState();
    }
}
