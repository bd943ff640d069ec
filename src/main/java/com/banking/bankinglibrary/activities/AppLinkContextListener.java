/*
 * Context-available listener that calls inject on the held app-link activity base each time a
 * context becomes available; the base ignores repeats.
 */
package com.banking.bankinglibrary.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class AppLinkContextListener implements OnContextAvailableListener {
    public final AppLinkActivityBase activity;

    public AppLinkContextListener(AppLinkActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        activity.inject();
    }
}
