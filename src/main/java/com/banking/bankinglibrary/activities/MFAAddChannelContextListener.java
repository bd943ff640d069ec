package com.banking.bankinglibrary.activities;

import android.content.Context;

/**
 * Triggers the add-channel screen's one-time injection when a context is attached.
 */
public final class MFAAddChannelContextListener implements d.b_2 {
    public final MFAAddChannelActivityBase activity;

    public MFAAddChannelContextListener(MFAAddChannelActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void a(Context context) {
        activity.inject();
    }
}
