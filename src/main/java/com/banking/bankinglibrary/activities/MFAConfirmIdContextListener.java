/*
 * Context-available listener that calls inject on the held confirm-id activity base each time a
 * context becomes available; the base ignores repeats.
 */
package com.banking.bankinglibrary.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class MFAConfirmIdContextListener implements OnContextAvailableListener {
    public final MFAConfirmIdActivityBase activity;

    public MFAConfirmIdContextListener(MFAConfirmIdActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        activity.inject();
    }
}
