/*
 * Context-available listener that calls inject on the held add-channel activity base each time a
 * context becomes available; the base ignores repeats.
 */
package com.banking.bankinglibrary.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class MFAAddChannelContextListener implements OnContextAvailableListener {
    public final MFAAddChannelActivityBase activity;

    public MFAAddChannelContextListener(MFAAddChannelActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        activity.inject();
    }
}
