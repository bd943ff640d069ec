/*
 * Context-available listener that forwards each notification to the held activity base's inject
 * method, which performs the injection only on its first call.
 */
package com.banking.bankinglibrary.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class AccountDetailContextListener implements OnContextAvailableListener {
    public final AccountDetailActivityBase activity;

    public AccountDetailContextListener(AccountDetailActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        activity.inject();
    }
}
