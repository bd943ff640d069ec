package com.banking.bankinglibrary.controller;

import androidx.fragment.app.FragmentManager;

/**
 * Tells its activity when the fragment back stack changed, so the activity can react and apply
 * the new top fragment's orientation.
 */
public final class BackStackChangeListener implements FragmentManager.OnBackStackChangedListener {
    public final BaseActivity activity;

    public BackStackChangeListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackStackChanged() {
        // The activity handles the stack change first, and the new top fragment's orientation is
        // applied after it.
        activity.onFragmentStackChanged();
        activity.applyFragmentOrientation();
    }
}
