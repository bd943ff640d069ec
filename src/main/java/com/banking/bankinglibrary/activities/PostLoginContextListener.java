/*
 * Relays the context-available callback to PostLoginConditionsActivityBase.inject, whose
 * conditionsChecked flag makes any repeat callback do nothing.
 */
package com.banking.bankinglibrary.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class PostLoginContextListener implements OnContextAvailableListener {
    public final PostLoginConditionsActivityBase activity;

    public PostLoginContextListener(PostLoginConditionsActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        activity.inject();
    }
}
