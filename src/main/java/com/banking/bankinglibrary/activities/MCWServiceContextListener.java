package com.banking.bankinglibrary.activities;

import android.content.Context;

/**
 * Triggers the MCW service screen's one-time injection when a context is attached.
 */
public final class MCWServiceContextListener implements d.b_2 {
    public final MCWServiceActivityBase activity;

    public MCWServiceContextListener(MCWServiceActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void a(Context context) {
        activity.inject();
    }
}
