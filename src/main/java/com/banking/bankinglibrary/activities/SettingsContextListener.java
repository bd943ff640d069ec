package com.banking.bankinglibrary.activities;

import android.content.Context;

/**
 * Context listener that triggers the settings screen's one-time injection.
 */
public final class SettingsContextListener implements d.b_2 {
    public final SettingsActivityBase activity;

    public SettingsContextListener(SettingsActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void a(Context context) {
        activity.inject();
    }
}
