/*
 * Context-available listener that calls inject on the held QR-setup activity base each time a
 * context becomes available; the base ignores repeats.
 */
package com.banking.bankinglibrary.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class MCWQRSetupContextListener implements OnContextAvailableListener {
    public final MCWQRSetupActivityBase activity;

    public MCWQRSetupContextListener(MCWQRSetupActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        activity.inject();
    }
}
