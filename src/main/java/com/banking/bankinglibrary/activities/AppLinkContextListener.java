package com.banking.bankinglibrary.activities;

import android.content.Context;

/**
 * Triggers the app link screen's one-time injection when a context is attached.
 */
public final class AppLinkContextListener implements d.b_2 {
    public final AppLinkActivityBase activity;

    public AppLinkContextListener(AppLinkActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void a(Context context) {
        activity.inject();
    }
}
