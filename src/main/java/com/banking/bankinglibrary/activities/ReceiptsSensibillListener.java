/*
 * Initialization callback for the receipts SDK: on failure it only logs; on success it logs, sets
 * up the activity's transaction observer, and then, if a key was supplied, starts the SDK with
 * that key and a start listener bound to the same activity.
 */
package com.banking.bankinglibrary.activities;

import com.priverio.core.SDKInitializeListener;
import com.priverio.core.SensibillSDK;

import logging.AppLogger;

public final class ReceiptsSensibillListener implements SDKInitializeListener {

    public final String sdkKey;
    public final ReceiptsActivity activity;

    public ReceiptsSensibillListener(final ReceiptsActivity activity, final String sdkKey) {
        this.activity = activity;
        this.sdkKey = sdkKey;
    }

    @Override
    public void onInitializationFailed() {
        AppLogger.logger.log("Failed to start Sensibill SDK");
    }

    @Override
    public void onInitialized() {
        AppLogger.logger.log("Sensibill SDK initialised");
        activity.setUpTransactionObserver();
        // A null key leaves the SDK initialised but not started, although the observer has already
        // been set up.
        if (this.sdkKey != null) {
            AppLogger.logger.log("Starting SDK...");
            SensibillSDK.INSTANCE.start(this.sdkKey, new ReceiptsSdkStartListener(activity));
        }
    }
}
