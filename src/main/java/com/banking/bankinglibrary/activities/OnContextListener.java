/*
 * Relays the context-available callback to inject on the PushNotificationLandingActivityBase it
 * was built with; the context argument is not used.
 */
package com.banking.bankinglibrary.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class OnContextListener implements OnContextAvailableListener {
    public final PushNotificationLandingActivityBase activity;

    public OnContextListener(PushNotificationLandingActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        activity.inject();
    }
}
