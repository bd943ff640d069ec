/*
 * Context-available listener that calls inject on the held service activity base each time a
 * context becomes available; the base ignores repeats.
 */
package com.banking.bankinglibrary.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class MCWServiceContextListener implements OnContextAvailableListener {
    public final MCWServiceActivityBase activity;

    public MCWServiceContextListener(MCWServiceActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        activity.inject();
    }
}
