/*
 * Context-available listener that calls inject on the held login activity base each time a context
 * is available; the base itself skips repeats.
 */
package com.banking.bankinglibrary.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class LoginContextListener implements OnContextAvailableListener {
    public final LoginActivityBase activity;

    public LoginContextListener(LoginActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        activity.inject();
    }
}
