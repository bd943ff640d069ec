/*
 * Turns any network reply into a launch of the activity's deepLinkTarget; the reply's contents are
 * never read, and null is passed as the launcher's third argument.
 */
package com.banking.bankinglibrary.activities;

import android.os.Message;

import com.banking.bankinglibrary.interfaces.NetworkEventListener;

import app.device.ActivityLauncher;

/**
 * Network event receiver for the AppLink activity
 */
public final class AppLinkNetworkListener implements NetworkEventListener {
    public final AppLinkActivity activity;

    public AppLinkNetworkListener(final AppLinkActivity applinkActivity) {
        activity = applinkActivity;
    }

    @Override
    public final void onNetworkEvent(Message reply) {
        AppLinkActivity applinkActivity = activity;
        // The target is read when the reply arrives, not when the listener is built.
        ActivityLauncher.launch(applinkActivity.deepLinkTarget, applinkActivity,
                null);
    }
}
