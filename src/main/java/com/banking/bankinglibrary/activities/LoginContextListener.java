package com.banking.bankinglibrary.activities;

import android.content.Context;

/**
 * Triggers the login screen's one-time injection when a context is attached.
 */
public final class LoginContextListener implements d.b_2 {
    public final LoginActivityBase activity;

    public LoginContextListener(LoginActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void a(Context context) {
        activity.inject();
    }
}
