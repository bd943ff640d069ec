package com.banking.bankinglibrary.activities;

import android.content.Context;

/**
 * Triggers the QR setup screen's one-time injection when a context is attached.
 */
public final class MCWQRSetupContextListener implements d.b_2 {
    public final MCWQRSetupActivityBase activity;

    public MCWQRSetupContextListener(MCWQRSetupActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void a(Context context) {
        activity.inject();
    }
}
