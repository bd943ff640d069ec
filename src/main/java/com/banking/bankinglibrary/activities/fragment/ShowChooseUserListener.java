package com.banking.bankinglibrary.activities.fragment;

import android.view.View;

/**
 * The switch-user button: opens the sheet listing the remembered users. The int is the button's
 * index; 3 is the only one used.
 */
public final class ShowChooseUserListener implements View.OnClickListener {
    public final LoginFragment fragment;
    /**
     * Kept, but never read by onClick.
     */
    public final int index;

    public ShowChooseUserListener(LoginFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        fragment.showChooseUserSheet();
    }
}
