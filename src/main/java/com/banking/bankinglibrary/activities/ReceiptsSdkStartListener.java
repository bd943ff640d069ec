package com.banking.bankinglibrary.activities;

import com.priverio.core.SDKStartListener;

/** Shows the receipts UI once the receipts SDK has started for the user, else its error. */
public final class ReceiptsSdkStartListener implements SDKStartListener {

    public final ReceiptsActivity activity;

    public ReceiptsSdkStartListener(ReceiptsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStarted() {
        // The SDK may answer after the user has left. A finishing screen is left alone, on success
        // as on failure.
        if (!activity.isFinishing()) {
            activity.startWebUiFragment();
        }
    }

    @Override
    public void onStartFailed(String reason) {
        if (!activity.isFinishing()) {
            activity.onDisplayNetworkError(true);
        }
    }
}
