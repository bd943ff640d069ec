/*
 * Relays the context-available callback to MfaPollActivityBase.inject, whose pollStarted flag
 * makes any repeat callback do nothing.
 */
package com.banking.bankinglibrary.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class MfaPollContextListener implements OnContextAvailableListener {
    public final MfaPollActivityBase activity;

    public MfaPollContextListener(MfaPollActivityBase base) {
        this.activity = base;
    }

    @Override
    public final void onContextAvailable(Context context) {
        activity.inject();
    }
}
