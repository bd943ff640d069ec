package com.banking.bankinglibrary.activities;

import android.content.Context;

/**
 * Triggers the confirm-id screen's one-time injection when a context is attached.
 */
public final class MFAConfirmIdContextListener implements d.b_2 {
    public final MFAConfirmIdActivityBase activity;

    public MFAConfirmIdContextListener(MFAConfirmIdActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void a(Context context) {
        activity.inject();
    }
}
