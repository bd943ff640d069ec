/*
 * Context-available listener that calls inject on the held settings activity base each time a
 * context becomes available; the base ignores repeats.
 */
package com.banking.bankinglibrary.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class SettingsContextListener implements OnContextAvailableListener {
    public final SettingsActivityBase activity;

    public SettingsContextListener(SettingsActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        activity.inject();
    }
}
