package com.banking.bankinglibrary.activities;

import android.content.Context;

/**
 * Triggers the account detail screen's one-time injection when a context is attached.
 */
public final class AccountDetailContextListener implements d.b_2 {
    public final AccountDetailActivityBase activity;

    public AccountDetailContextListener(AccountDetailActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void a(Context context) {
        activity.inject();
    }
}
