/*
 * Wires fragments to their AccountDetailActivity as they attach. A detail fragment gets the
 * activity as its callback and is registered with it under R.id.prime_frame. A header fragment
 * only gets the callback, and any other fragment type is ignored.
 */
package com.banking.bankinglibrary.activities;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentOnAttachListener;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.AccountDetailFragment;
import com.banking.bankinglibrary.activities.fragment.AccountDetailHeaderFragment;

public final class AccountDetailFragmentListener implements FragmentOnAttachListener {
    public final AccountDetailActivity activity;

    public AccountDetailFragmentListener(AccountDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAttachFragment(FragmentManager fm, Fragment fragment) {
        final AccountDetailActivity activity = this.activity;

        if (fragment instanceof AccountDetailFragment) {
            AccountDetailFragment detailFragment = (AccountDetailFragment) fragment;
            // The callback is set before registration, so the fragment already holds it when the
            // activity records the fragment.
            detailFragment.callback = activity;
            activity.registerFragment(detailFragment, R.id.prime_frame);
        } else if (fragment instanceof AccountDetailHeaderFragment) {
            ((AccountDetailHeaderFragment) fragment).callback = activity;
        }
    }
}
